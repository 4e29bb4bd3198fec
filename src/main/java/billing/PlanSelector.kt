package billing

/**
 * Finds the plan that the user already has among the store's plans.
 */
object PlanSelector {

    fun findSelected(plans: List<SubscriptionPlan>): SubscriptionPlan? = plans.firstOrNull { it.details.isPurchasedPlan() }
}
