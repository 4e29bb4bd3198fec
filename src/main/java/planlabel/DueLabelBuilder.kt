/*
 * Builds the purchase button text: a fixed current-plan string, or the formatted price followed by
 * an annual or default suffix.
 */
package planlabel

import android.content.Context
import billingres.BillingStrings
import paywall.PriceFormatter
import billing.plans.PlanDetails

class DueLabelBuilder(private val formatter: PriceFormatter) : LabelBuilder() {

    private fun formatSuffix(context: Context, plan: PlanDetails) =
        context.getString(
            if (plan.isAnnual) BillingStrings.annual_suffix
            else BillingStrings.default_suffix
        )

    /**
     * The base class's buildStatus calls this and pairs the result with its enabled flag.
     */
    override fun buildLabel(
        context: Context,
        plan: PlanDetails,
        isCurrentPlan: Boolean,
    ): String = if (isCurrentPlan) {
        context.getString(BillingStrings.current_plan)
    } else {
        context.getString(
            BillingStrings.price_with_suffix,
            formatter.formatPrice(plan),
            formatSuffix(context, plan),
        )
    }
}
