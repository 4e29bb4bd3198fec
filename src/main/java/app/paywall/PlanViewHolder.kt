/*
 * Renders one subscription plan row in the paywall list and reports taps by product id. bind
 * builds a title from the plan name and its billing label. It shows a per-month footer only for
 * annual plans. The body places the total price, drawn at a larger size and with a custom font, in
 * front of a billing suffix.
 */
package app.paywall

import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import androidx.core.text.buildSpannedString
import androidx.recyclerview.widget.RecyclerView
import app.binding.sheet.ImageTextsBinding as ItemPaywallPlanBinding
import com.meltadex.android.R
import com.meltadex.android.R as DesignR
import app.media.CustomTypefaceSpan as TypefaceStyleSpan
import app.util2.getTypeface
import app.util2.hide
import billing.plans.PlanDetails
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

internal class PlanViewHolder(
    view: View,
    private val onPlanSelected: (String) -> Unit
) : RecyclerView.ViewHolder(view) {

    private val binding by LazyViewBindingProperty { viewHolder: RecyclerView.ViewHolder -> ItemPaywallPlanBinding.bind(viewHolder.itemView) }

    fun bind(plan: PlanDetails, selectedProductId: String) = with(binding) {
        root.setOnClickListener { onPlanSelected(plan.productId.value) }
        // The row shows as selected only when its product id equals the selected id passed in.
        root.isSelected = plan.productId.value == selectedProductId

        val name = root.context.getString(plan.getNameResId())
        val billingLabelRes = root.context.getString(plan.getBillingLabelRes())

        titleText.text = "$name $billingLabelRes"

        footerText.apply {
            if (plan.isAnnual) {
                // The footer is only shown for annual plans. It gives the currency symbol and the
                // monthly price.
                text = context.getString(R.string.annual_per_month, plan.currencySymbol, plan.pricePerMonth)
            } else {
                hide()
            }
        }

        // Annual plans get the annual billed suffix and all other plans get the monthly one.
        val billingLabel = if (plan.isAnnual) root.context.getString(R.string.annual_billed_suffix) else root.context.getString(
            R.string.billed_monthly_suffix
        )
        val priceDescription = plan.currencySymbol + plan.totalPrice
        val priceFontSize = root.context.resources.getDimensionPixelSize(DesignR.dimen.price_text_size)

        bodyText.text = buildSpannedString {
            val typefaceSpan = root.context.getTypeface(DesignR.font.price_font)?.let { TypefaceStyleSpan("", it) }
            val priceTextSizeSpan = AbsoluteSizeSpan(priceFontSize, false)

            append(priceDescription)
            // The spans cover only the price, from 0 to its length. For example, "$49.99" spans
            // characters 0 to 6. Using EXCLUSIVE_EXCLUSIVE stops the billing label appended next
            // from taking on the size or typeface.
            setSpan(priceTextSizeSpan, 0, priceDescription.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(typefaceSpan, 0, priceDescription.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            append(billingLabel)
        }
    }

}
