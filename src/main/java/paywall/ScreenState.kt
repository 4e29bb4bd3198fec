/*
 * Snapshot of one paywall screen: the chosen period, the current plan, all items split by period,
 * and the texts and flags for the button, discount banner, subscription info and title.
 */
package paywall

data class ScreenState<PlanState : PlanHolder>(
    val period: BillingPeriod,
    val currentPlan: PlanState,
    val buttonState: PurchaseButtonState,
    val discountInfo: DiscountInfoState,
    val allPlanItems: PlanItems<PlanState>,
    val subscriptionInfoState: SubscriptionInfoState,
    val isTrialAvailable: Boolean,
    val title: Title,
    val effect: PaywallEffect
) {
    /**
     * Recomputed on every read, so in copies made with copy() it follows the new period.
     */
    val plansForPeriod: List<PlanState>
        get() = when (period) {
            BillingPeriod.YEARLY -> allPlanItems.annually
            BillingPeriod.MONTHLY -> allPlanItems.monthly
        }

    /**
     * Built once, on first read, from the full item list.
     */
    val plans by lazy { allPlanItems.all.map { it.plan } }

    enum class BillingPeriod {
        MONTHLY, YEARLY
    }

    data class PurchaseButtonState(
        val text: String,
        val isEnabled: Boolean
    )

    data class DiscountInfoState(
        val text: CharSequence,
        val isVisible: Boolean
    )

    data class SubscriptionInfoState(
        val showDetails: Boolean,
        val showTrial: Boolean
    )
}
