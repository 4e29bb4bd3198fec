/*
 * Turns the raw plan list into one paywall screen state. A subclass maps plans to its UI items,
 * one item is chosen as current, and the items are split by billing period. The label builder,
 * discount formatter, subscription-info factory and option provider then each fill one part of the
 * state. The raw plans go to the label builder, while the discount formatter sees the selected
 * plan and the split items.
 */
package paywall

import android.content.Context
import app.options.OptionProvider
import billing.plans.PlanDetails
import planlabel.LabelBuilder
import paywall.PlanItems.Companion.partition
import paywall.ScreenState.BillingPeriod.MONTHLY
import paywall.ScreenState.BillingPeriod.YEARLY
import paywall.ScreenState.PurchaseButtonState
import paywall.ScreenState.SubscriptionInfoState

abstract class AbstractPaywallPresenter<PlanUi : PlanHolder>(
    private val labelBuilder: LabelBuilder,
    private val discountFormatter: AbstractDiscountFormatter,
    private val subscriptionInfoFactory: SubscriptionInfoFactory,
    private val optionProvider: OptionProvider
) {
    fun convert(
        context: Context,
        plans: List<PlanDetails>,
        isTrialEligible: Boolean,
        sideEffect: PaywallEffect = PaywallEffect.PurchaseEffect
    ): ScreenState<PlanUi> {
        val planList = createPlans(context, plans)
        // Selection searches the unsplit list, so a purchased plan of either period is found in
        // input order.
        val selectedPlan = selectCurrentPlan(planList)
        val allPlanDetails = planList.partition()

        return ScreenState(
            period = selectedPlan.getPeriod(),
            currentPlan = selectedPlan,
            buttonState = createButtonState(context, plans, selectedPlan, isTrialEligible),
            discountInfo = discountFormatter.createDiscountInfo(
                context,
                selectedPlan.plan,
                allPlanDetails,
                isTrialEligible
            ),
            allPlanItems = allPlanDetails,
            subscriptionInfoState = getSubscriptionInfo(isTrialEligible),
            isTrialAvailable = isTrialEligible,
            title = optionProvider.build(context, isTrialEligible),
            effect = sideEffect
        )
    }

    private fun createButtonState(
        context: Context,
        plans: List<PlanDetails>,
        selectedPlan: PlanHolder,
        isTrialEligible: Boolean
    ): PurchaseButtonState {
        return labelBuilder.buildStatus(context, plans, selectedPlan.plan, isTrialEligible)
    }

    private fun PlanHolder.getPeriod() = if (plan.isAnnual) YEARLY else MONTHLY
    private fun getSubscriptionInfo(isTrialEligible: Boolean): SubscriptionInfoState {
        return subscriptionInfoFactory.createSubscriptionInfo(
            isTrialAvailable = isTrialEligible
        )
    }

    protected abstract fun createPlans(context: Context, plans: List<PlanDetails>): List<PlanUi>

    protected open fun selectCurrentPlan(plans: List<PlanUi>): PlanUi {
        // A purchased plan wins; the fallback runs only when no plan is marked purchased.
        return plans.find { it.plan.isPurchasedPlan() } ?: selectFallbackPlan(plans)
    }

    protected open fun selectFallbackPlan(plans: List<PlanUi>): PlanUi {
        // first throws NoSuchElementException when no annual business plan exists, so the list
        // must contain one unless a purchased plan was found.
        return plans.first { it.plan.isBusiness() && it.plan.isAnnual }
    }

}
