package app.templates2

import app.analytics.AnalyticsTracker
import app.plans.FeatureToggle
import app.subscription3.SubscriptionAccess

class NegatedFlagCondition(
) : FeatureToggle, AnalyticsTracker {
    /**
     * Returns the negation, so it is enabled only for plan names that are not known.
     */
    override fun isEnabled(): Boolean {
        return !SubscriptionAccess.isKnownPlanName()
    }
}
