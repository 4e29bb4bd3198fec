package purchase

import io.reactivex.Single

/**
 * Source of the user's current plan: its type, its term in months and whether it is a legacy plan.
 */
interface PlanPurchaseInfo {

    fun observeSubscriptionState(): Single<State>

    enum class PlanType {
        Basic,
        Premium,
        Other
    }

    data class State(
        val planName: PlanType?,
        val planTerm: Int?,
        val isLegacy: Boolean
    )
}
