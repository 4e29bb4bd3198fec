package purchases

import billing.plans.ProductId
import io.reactivex.Single

/**
 * Source of the plan the user holds now: the billing manager marks it among the store's plans.
 */
interface PlanPurchaseInfo {

    fun load(): Single<Entry>

    enum class Kind {
        Business,
        BusinessPremium,
        Enterprise,
        None
    }

    class Entry(
        val planId: ProductId?,
        val kind: Kind,
        val hasActivePlan: Boolean
    )
}
