/*
 * Pairs queried plan details with a flag for an already active plan.
 */
package support.billing

import billing.plans.PlanDetails

class BillingDetails(
    val products: List<PlanDetails>,
    val hasActivePlan: Boolean
)
