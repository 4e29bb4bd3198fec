/*
 * A two-option selector that switches between a yearly period (12) and a monthly period (1), built
 * from an inflated layout with one text view for each option. A tap on an option, or setPeriod
 * which clicks one in code, stores the period, swaps the selected and unselected text appearances,
 * and reports the new value through onPeriodChanged. The yearly option also gets a second line of
 * discount text, drawn with its own color and size span.
 */
package com.meltadex.screen_subscription_plans.views

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.billing2.BillingRes as StringResources
import extensions.applyStyle as applyTextAppearance
import spans.ColorSizeSpan
import subscriptionplans.R

class PaymentPlanPeriodSelector @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Starts at 12, so period reads yearly before any click. Only 12 or 1 is ever stored here.
     */
    private var selectedPeriod: Int = 12

    val period: Int
        get() = selectedPeriod

    /**
     * Called after every selection with the stored period, even when the option that was already
     * chosen is tapped again.
     */
    var onPeriodChanged: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_payment_plan_period_selector, this)

        // The layout must contain both ids, because the !! makes construction throw if either is
        // missing.
        findViewById<TextView>(R.id.periodYearly)!!.setOnClickListener { selectYearly() }
        findViewById<TextView>(R.id.periodMonthly)!!.setOnClickListener { selectMonthly() }
        applyDiscountText()
    }

    private fun selectYearly() {
        selectedPeriod = 12
        // Each select method styles both options, so exactly one option carries the selected
        // appearance after any click.
        findViewById<TextView>(R.id.periodYearly)!!.applyTextAppearance(R.style.PeriodSelected)
        findViewById<TextView>(R.id.periodMonthly)!!.applyTextAppearance(R.style.PeriodUnselected)
        onPeriodChanged?.invoke(period)
    }

    private fun selectMonthly() {
        selectedPeriod = 1
        findViewById<TextView>(R.id.periodMonthly)!!.applyTextAppearance(R.style.PeriodSelected)
        findViewById<TextView>(R.id.periodYearly)!!.applyTextAppearance(R.style.PeriodUnselected)
        onPeriodChanged?.invoke(period)
    }

    // Selects the option through a click so the styling and the callback follow
    fun setPeriod(period: Int) {
        // Any value other than 1, such as 0, 3 or 24, selects yearly, and period then reads 12.
        if (period == 1) {
            findViewById<TextView>(R.id.periodMonthly)?.performClick()
        } else {
            findViewById<TextView>(R.id.periodYearly)?.performClick()
        }
    }

    private fun applyDiscountText() {
        val save = context.getString(StringResources.periodAnnually)
        // The discount text is joined to the annual label with a newline, so the option shows two
        // lines.
        val saveText = "$save\n${context.getString(R.string.period_yearly_discount)}"
        val spannable = SpannableString(saveText)
        val size = resources.getDimensionPixelOffset(R.dimen.period_discount_text_size)
        val color = ContextCompat.getColor(context, R.color.plan_accent)
        // The span starts at save.length, which is the index of the newline. For an 8-character
        // label it covers index 8 to the end, so the label keeps its normal style and only the
        // discount line changes color and size.
        spannable.setSpan(ColorSizeSpan(color, size), save.length, saveText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // SPANNABLE keeps the text as a Spannable, so the color and size span stays attached.
        findViewById<TextView>(R.id.periodYearly)!!.setText(spannable, TextView.BufferType.SPANNABLE)
    }
}
