// A stand-in for the device's Google Play services (not on this host; its client refuses to run without them): the advertising-id service hands back the device's one ad id.
package com.meltadex.app

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Play services' answer to AdvertisingIdClient on this device: [AD_ID], ad tracking not limited. */
@Implements(AdvertisingIdClient::class)
class ShadowAdvertisingIdClient {
    companion object {
        const val AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d"

        @JvmStatic
        @Implementation
        fun getAdvertisingIdInfo(context: Context): AdvertisingIdClient.Info = AdvertisingIdClient.Info(AD_ID, false)
    }
}
