/*
 * Builds the discount banner for a paywall. The selected plan's monthly price is compared with the
 * plan at the same position in the other billing period's list. The gap becomes a percent of the
 * higher price, and that percent and the formatted monthly price are written into styled text.
 * createDiscountInfo wraps this text with a visibility flag, and subclasses may override either
 * step.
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
import kotlin.math.abs
import kotlin.math.max

abstract class AbstractDiscountFormatter(
    private val priceFormatter: PriceFormatter
) {
    // Returns the plan at the same position in the list of the other billing period.
    private fun <Item> findEquivalentPlan(planInfo: PlanDetails, allPlanDetails: PlanItems<Item>): PlanDetails where Item : PlanHolder {
        val annual = allPlanDetails.annually.map { it.plan }
        val monthly = allPlanDetails.monthly.map { it.plan }
        val index = if (planInfo.isAnnual) annual.indexOf(planInfo) else monthly.indexOf(planInfo)
        return if (planInfo.isAnnual) monthly[index] else annual[index]
    }

    protected fun <Item : PlanHolder> calculateSavingsPercent(
        planInfo: PlanDetails,
        allPlanDetails: PlanItems<Item>
    ): Int {
        val otherPlan = findEquivalentPlan(planInfo, allPlanDetails)

        val maxPrice = max(
            planInfo.pricePerMonth,
            otherPlan.pricePerMonth
        )
        val delta = abs(planInfo.pricePerMonth - otherPlan.pricePerMonth)
        // Example: 8 against 10 per month gives a delta of 2 and a max of 10, so 2/10*100 = 20; 3
        // against 9 gives 33.3, which is truncated to 33. The result is the same whichever plan of
        // the pair is selected.
        return (delta.toFloat() / maxPrice * 100).toInt()
    }

    protected open fun <Item : PlanHolder> buildDiscountText(
        context: Context,
        selectedPlan: PlanDetails,
        allPlanDetails: PlanItems<Item>,
        isTrialEligible: Boolean
    ): CharSequence {
        val price = priceFormatter.formatPrice(selectedPlan, PlanDetails::pricePerMonth)
        val savingsPercent = calculateSavingsPercent(selectedPlan, allPlanDetails)

        val perMonth = context.stringOf(StringIds.perMonthSuffix)
        // Bold spans cover only the percent and the price-plus-suffix pieces; SpannedString
        // freezes the built text into an immutable copy.
        return SpannedString(SpannableStringBuilder().apply {
            append(context.stringOf(StringIds.savePrefix))
            append(savingsPercent.percents(), StyleSpan(BOLD), SPAN_INCLUSIVE_EXCLUSIVE)
            append(context.stringOf(StringIds.priceIntro))
            append(price + perMonth, StyleSpan(BOLD), SPAN_INCLUSIVE_EXCLUSIVE)
        })
    }

    open fun <Item : PlanHolder> createDiscountInfo(
        context: Context,
        selectedPlan: PlanDetails,
        allPlanDetails: PlanItems<Item>,
        isTrialEligible: Boolean
    ): DiscountInfoState {
        // Monthly plans still get their text built but are hidden.
        return DiscountInfoState(
            text = buildDiscountText(context, selectedPlan, allPlanDetails, isTrialEligible),
            isVisible = selectedPlan.isAnnual
        )
    }

    private fun Context.stringOf(@StringRes id: Int) = getString(id)
    private fun Int.percents() = "$this%"
}
