/*
 * Enables the toggle, and reports a trial, exactly when SubscriptionAccess.isKnownPlanName()
 * returns false.
 */
package app.templates2

import tracker.AnalyticsTracker
import app.plans.FeatureToggle
import app.subscription3.SubscriptionAccess

class NegatedFlagCondition(
) : FeatureToggle, AnalyticsTracker {
    override val isEnabled: Boolean get() {
        return !SubscriptionAccess.isKnownPlanName()
    }

    override fun isTrial(): Boolean = isEnabled
}
