/*
 * Records which payment gateway billed a subscription and whether it auto-renews. Either value may
 * be null.
 */
package com.meltadex.network.responses.user.purchases

import com.google.gson.annotations.SerializedName

class SubscriptionSource(
    @SerializedName("gateway")
    val source: String?,
    @SerializedName("auto_renew")
    val isRenewable: Boolean?
) {
    /**
     * These are the known values of source. A response can still carry other strings.
     */
    companion object {
        const val OTHER = "other"
        const val IOS = "iap_ios"
        const val ANDROID = "iap_android"
    }
}
