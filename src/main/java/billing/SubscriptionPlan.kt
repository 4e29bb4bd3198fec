package billing

import billing.plans.PlanDetails

/**
 * A store plan as the upgrade screen places it: Business in the first card, Business Premium in the
 * second, Enterprise in the third; plans weigh by their rank (tier, then period).
 */
class SubscriptionPlan(val details: PlanDetails) {
    val id: String get() = details.productId.value
    val period: Int get() = details.period
    val weight: Int get() = details.rank
    val isPrimary: Boolean get() = details.isBusiness()
    val isSecondary: Boolean get() = details.isBusinessPremium()
    val isTertiary: Boolean get() = details.isEnterprise()
}
