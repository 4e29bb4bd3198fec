/*
 * Replaces the base discount banner with trial wording when the user can start a trial, and keeps
 * the savings-percent text otherwise. It reuses calculateSavingsPercent from the parent and
 * formats prices through its own PriceFormatter reference. The banner is shown for annual plans or
 * for any trial-eligible plan.
 */
package paywall

import android.content.Context
import android.graphics.Typeface.BOLD
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.SpannedString
import android.text.style.StyleSpan
import androidx.annotation.StringRes
import billing.plans.PlanDetails
import di.module.StringIds
import paywall.ScreenState.DiscountInfoState

class TrialAwareDiscountFormatter(
    private val priceFormatter: PriceFormatter
) : AbstractDiscountFormatter(priceFormatter) {

    override fun <Item : PlanHolder> buildDiscountText(
        context: Context,
        selectedPlan: PlanDetails,
        allPlanDetails: PlanItems<Item>,
        isTrialEligible: Boolean
    ): CharSequence {
        val perMonth = context.stringOf(StringIds.perMonthSuffix)
        val perYear = context.stringOf(StringIds.perYearSuffix)
        // Computed before branching because both texts end with the bold monthly price.
        val monthlyPrice = priceFormatter.formatPrice(selectedPlan, PlanDetails::pricePerMonth)
        if (isTrialEligible) {
            val totalPrice = priceFormatter.formatPrice(selectedPlan, PlanDetails::totalPrice)
            // Annual trial text: the intro, then the bold total per year with a trailing space,
            // then the monthly-price intro and bold monthly price inside parentheses. Monthly
            // trial text is just the intro plus the bold monthly price.
            return SpannedString(SpannableStringBuilder().apply {
                append(context.stringOf(StringIds.trialIntro))
                if (selectedPlan.isAnnual) {
                    append(totalPrice + perYear + " ", StyleSpan(BOLD), SPAN_INCLUSIVE_EXCLUSIVE)
                    append("(")
                    append(context.stringOf(StringIds.monthlyPriceIntro))
                }
                append(monthlyPrice + perMonth, StyleSpan(BOLD), SPAN_INCLUSIVE_EXCLUSIVE)
                if (selectedPlan.isAnnual) {
                    append(")")
                }
            })
        }

        // Without trial eligibility the text matches the parent's layout, so the percent logic and
        // its preconditions are the same.
        val savingsPercent = calculateSavingsPercent(selectedPlan, allPlanDetails)
        return SpannedString(SpannableStringBuilder().apply {
            append(context.stringOf(StringIds.savePrefix))
            append(savingsPercent.percents(), StyleSpan(BOLD), SPAN_INCLUSIVE_EXCLUSIVE)
            append(context.stringOf(StringIds.priceIntro))
            append(monthlyPrice + perMonth, StyleSpan(BOLD), SPAN_INCLUSIVE_EXCLUSIVE)
        })
    }

    override fun <Item : PlanHolder> createDiscountInfo(
        context: Context,
        selectedPlan: PlanDetails,
        allPlanDetails: PlanItems<Item>,
        isTrialEligible: Boolean
    ): DiscountInfoState {
        return DiscountInfoState(
            text = buildDiscountText(context, selectedPlan, allPlanDetails, isTrialEligible),
            isVisible = selectedPlan.isAnnual || isTrialEligible
        )
    }

    private fun Context.stringOf(@StringRes id: Int) = getString(id)
    private fun Int.percents() = "$this%"
}
