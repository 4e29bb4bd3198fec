/*
 * Maps a product name to a SubscriptionPlan by substring matching on tier and term.
 */
package app.account

import app.billing.SubscriptionPlan

object PlanTypeMapper {

    /**
     * Premium is checked before business. A name matching no pair, such as one without "annually"
     * or "monthly", falls back to PREMIUM_ANNUALLY.
     */
    fun fromPlanName(planName: String): SubscriptionPlan = when {
        planName.contains("premium") && planName.contains("annually") -> SubscriptionPlan.PREMIUM_ANNUALLY
        planName.contains("premium") && planName.contains("monthly") -> SubscriptionPlan.PREMIUM_MONTHLY
        planName.contains("business") && planName.contains("annually") -> SubscriptionPlan.BUSINESS_ANNUALLY
        planName.contains("business") && planName.contains("monthly") -> SubscriptionPlan.BUSINESS_MONTHLY
        else -> SubscriptionPlan.PREMIUM_ANNUALLY
    }
}
