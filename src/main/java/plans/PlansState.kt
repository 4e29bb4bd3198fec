package plans

import billing.ProductsType
import billing.SubscriptionPlan
import billing.plans.TrialPlan
import support.billing.BillingDetails

/**
 * The products asked for ([requested]) and the store's plans for them.
 */
class PlansState(val requested: List<TrialPlan>, details: BillingDetails) {
    val plans: List<SubscriptionPlan> = details.products.map(::SubscriptionPlan)
    val type: ProductsType = ProductsType.Loaded(isYearly = plans.isNotEmpty() && plans.all { it.period == 12 })
}
