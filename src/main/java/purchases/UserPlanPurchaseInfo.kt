package purchases

import app.session2.UserRepository
import billing.plans.PlanCatalog
import billing.plans.ProductId
import io.reactivex.Single

/**
 * Reads the plan from the signed-in user's subscriptions: the newest one still running, named by
 * its mobile plan type (the store product id); the kind follows the product lists of PlanCatalog.
 */
class UserPlanPurchaseInfo(private val users: UserRepository) : PlanPurchaseInfo {

    override fun load(): Single<PlanPurchaseInfo.Entry> = users.loadUserSingle().map { user ->
        val active = user.subscriptions.filter { it.isActive() }.maxByOrNull { it.created ?: 0L }
        val productId = active?.mobilePlanType
        val kind = when {
            productId == null -> PlanPurchaseInfo.Kind.None
            PlanCatalog.businessProducts.contains(productId) -> PlanPurchaseInfo.Kind.Business
            PlanCatalog.premiumProducts.contains(productId) -> PlanPurchaseInfo.Kind.BusinessPremium
            PlanCatalog.enterpriseProducts.contains(productId) -> PlanPurchaseInfo.Kind.Enterprise
            else -> PlanPurchaseInfo.Kind.None
        }
        PlanPurchaseInfo.Entry(productId?.let { ProductId.of(it) }, kind, active != null)
    }
}
