/*
 * Shows upgrade plans as rows with a name, a billing term and a monthly price button, and tapping
 * the button passes the plan's ProductId to the callback. setPlans replaces the whole list and
 * redraws every row.
 */
package app.account

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util2.inflateLayout
import app.util2.setVisibleOrGone
import billing.plans.PlanDetails
import billing.plans.ProductId
import com.meltadex.android.R
import com.meltadex.android.databinding.AccountPlanBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

internal class PlanAdapter(private val onPlanSelected: (ProductId) -> Unit) :
    RecyclerView.Adapter<PlanAdapter.PlanViewHolder>() {

    /**
     * The adapter keeps its own list: setPlans clears and refills it, so the caller's list is
     * never shared.
     */
    private var plans = mutableListOf<PlanDetails>()

    override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
        holder.bind(plans[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder =
        PlanViewHolder(parent.inflateLayout(R.layout.account_plan))

    fun setPlans(plans: List<PlanDetails>) {
        this.plans.clear()
        this.plans.addAll(plans)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = plans.size

    internal inner class PlanViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val viewBinding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder -> AccountPlanBinding.bind(holder.itemView) }
        fun bind(plan: PlanDetails) = with(viewBinding) {
            planTypeText.setText(plan.getNameResId())
            planTermText.setText(plan.getBillingLabelRes())
            // US-dollar prices show the currency symbol, while other currencies show their code,
            // such as EUR, before the monthly price.
            planPriceButton.text = planPriceButton.context.getString(
                R.string.plan_price,
                if (plan.currencyCode == "USD") plan.currencySymbol else plan.currencyCode,
                plan.pricePerMonth,
            )
            planPriceButton.setOnClickListener { onPlanSelected(plan.productId) }

            // The plan already purchased stays in the list, but its button is hidden so it can't
            // be bought again.
            planPriceButton.setVisibleOrGone(!plan.isPurchasedPlan())
        }
    }
}
