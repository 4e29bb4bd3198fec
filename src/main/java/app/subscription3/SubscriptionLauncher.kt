/*
 * Opens the subscription tabs screen from an activity or a fragment, optionally gated on
 * `SubscriptionAccess.isUpgradeRequired`. When the gate is on and no upgrade is needed, the
 * premium access screen opens instead.
 */
package app.subscription3

import android.app.Activity
import androidx.fragment.app.Fragment
import com.meltadex.app.screen_upgrade.PremiumAccessActivity
import com.meltadex.screen_subscription_plans.mvvm.tabs.SubscriptionTabsActivity
import app.route2.Destination

object SubscriptionLauncher {

    private fun Activity.launchTabsFromActivity(destination: Destination) {
        SubscriptionTabsActivity.start(this, destination)
    }

    private fun Fragment.launchTabsFromFragment(destination: Destination) {
        SubscriptionTabsActivity.startFromFragment(this, destination)
    }

    /**
     * `checkPremium` defaults to true here; the fragment variant requires it.
     */
    fun Activity.openTabsFromActivity(checkPremium: Boolean = true, destination: Destination) {
        if (checkPremium) {
            // Users who still need an upgrade see the plan tabs; everyone else is sent to the
            // premium access screen.
            if (SubscriptionAccess.isUpgradeRequired()) {
                launchTabsFromActivity(destination)
            } else {
                PremiumAccessActivity.launchFromActivity(this)
            }
        } else launchTabsFromActivity(destination)
    }

    fun Fragment.openTabsFromFragment(checkPremium: Boolean, destination: Destination) {
        if (checkPremium) {
            if (SubscriptionAccess.isUpgradeRequired()) {
                launchTabsFromFragment(destination)
            } else {
                PremiumAccessActivity.launchFromFragment(this)
            }
        } else {
            launchTabsFromFragment(destination)
        }
    }
}
