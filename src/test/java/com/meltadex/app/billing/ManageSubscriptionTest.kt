package com.meltadex.app.billing

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import app.util2.ActivityUtils
import com.meltadex.app.account.AccountSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Managing a store subscription opens the store's subscriptions page for the product and
 * package (ActivityUtils); with nothing on the device to open it, the app says so. The app gets
 * there from a store subscription on hold (the plan and paywall screens' hold dialogs), which
 * only Play Billing reports; its stand-in has no store, so the rule is tested here on its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManageSubscriptionTest {
    @Test
    fun opensTheStoresSubscriptionPageOrSaysNothingCanOpenIt() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        shadowOf(activity.application).checkActivities(true)
        ActivityUtils.openSubscriptionsForResult(activity, "android_aip_bis_month", "com.meltadex.android", 976)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals("Cant open the browser", ShadowToast.getTextOfLatestToast())

        AccountSteps.installApp(IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https") }, "com.android.vending")
        ActivityUtils.openSubscriptionsForResult(activity, "android_aip_bis_month", "com.meltadex.android", 976)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(976, started.requestCode)
        assertEquals(
            "https://play.google.com/store/account/subscriptions?sku=android_aip_bis_month&package=com.meltadex.android",
            started.intent.dataString,
        )
    }
}
