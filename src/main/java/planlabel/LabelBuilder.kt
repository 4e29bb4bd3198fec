package planlabel

import android.content.Context
import paywall.ScreenState as PaywallState
import billing.plans.PlanDetails

abstract class LabelBuilder {
    /**
     * Build the button state: the label depends on [isCurrentPlan] and [context],
     * the button is enabled when [targetPlan] ranks above the purchased plan.
     *
     * @param context context
     * @param currentPlans plans searched for the purchased one.
     * @param targetPlan plan the button is built for.
     * @param isCurrentPlan flag stands for user is on the current plan on the screen.
     */
    fun buildStatus(
        context: Context,
        currentPlans: List<PlanDetails>,
        targetPlan: PlanDetails,
        isCurrentPlan: Boolean,
    ): PaywallState.PurchaseButtonState {
        // With no purchased plan the rank falls back to -1, so any target plan of rank 0 or higher
        // stays enabled.
        val installedPlanRank = currentPlans.firstOrNull { it.isPurchasedPlan() }?.rank ?: -1
        // The check is strictly greater, so the purchased plan and every lower-ranked plan get a
        // disabled button.
        val enabled = targetPlan.rank > installedPlanRank
        // The label does not depend on enabled; a plan can show the current-plan text and still be
        // disabled.
        val label = buildLabel(context, targetPlan, isCurrentPlan)
        return PaywallState.PurchaseButtonState(label, enabled)
    }

    protected abstract fun buildLabel(context: Context, plan: PlanDetails, isCurrentPlan: Boolean): String
}
