/*
 * Shows a header followed by one row per plan. Position 0 is always the header and plan i sits at
 * position i + 1, so the item count is plans.size + 1. Changing the selected plan or the screen
 * data, or replacing the plans, rebinds every row.
 */
package app.paywall

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import billing.plans.PlanDetails
import kotlin.properties.Delegates
import app.util2.RxListUtils
import app.util2.inflateLayout
import com.meltadex.android.R

class PlanAdapter(
        // passed to each PlanViewHolder
        private val onPlanSelected: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_PLAN = 0
        private const val VIEW_TYPE_HEADER = 1
    }

    private val plans = mutableListOf<PlanDetails>()

    /**
     * Only a real change rebinds; assigning the current ID again does nothing.
     */
    var selectedPlanId: String by Delegates.observable("") { _, old, new ->
        if (old != new) {
            notifyDataSetChanged()
        }
    }

    var screenData: CustomPaywallScreenData by Delegates.observable(CustomPaywallScreenData.FOLDER) { _, old, new ->
        if (old != new) {
            notifyDataSetChanged()
        }
    }

    /**
     * Replaces the contents of plans with RxListUtils.replaceAllElements, then rebinds every row.
     */
    fun updatePlans(list: List<PlanDetails>) {
        RxListUtils.replaceAllElements(plans, list)
        notifyDataSetChanged()
    }

    /**
     * The extra item is the header, so an empty plan list still shows one row.
     */
    override fun getItemCount() = plans.size + 1

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            VIEW_TYPE_HEADER
        } else {
            VIEW_TYPE_PLAN
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PlanViewHolder) {
            // Shifts past the header. With 3 plans there are 4 items, and position 2 binds
            // plans[1].
            val item = plans[position - 1]
            holder.bind(item, selectedPlanId)
        } else if (holder is PlanHeaderViewHolder) {
            holder.bind(screenData)
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the plan type gets a header holder.
        return if (viewType == VIEW_TYPE_PLAN) {
            PlanViewHolder(group.inflateLayout(R.layout.item_plan), onPlanSelected)
        } else {
            PlanHeaderViewHolder(group.inflateLayout(R.layout.item_header))
        }
    }
}
