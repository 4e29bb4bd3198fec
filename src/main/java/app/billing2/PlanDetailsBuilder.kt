/*
 * Marks which plan in the fetched list the user owns and wraps the list with the user's
 * active-plan flag.
 */
package app.billing2

import billing.plans.PlanDetails
import purchases.PlanPurchaseInfo
import support.billing.BillingDetails

internal class PlanDetailsBuilder(private val planDetails: List<PlanDetails>) : (PlanPurchaseInfo.Entry) -> BillingDetails {
    override fun invoke(entry: PlanPurchaseInfo.Entry): BillingDetails {
        val enriched = planDetails.map { details ->
            val isActivePlan = entry.planId == details.productId
            // A plan is flagged only when its id matches the entry's planId and its tier matches
            // the entry's kind; any other kind gives false.
            val showBadge = isActivePlan && when (entry.kind) {
                PlanPurchaseInfo.Kind.Business -> details.isBusiness()
                PlanPurchaseInfo.Kind.BusinessPremium -> details.isBusinessPremium()
                PlanPurchaseInfo.Kind.Enterprise -> details.isEnterprise()
                else -> false
            }
            details.copy(isPurchased = showBadge)
        }
        return BillingDetails(enriched, entry.hasActivePlan)
    }
}
