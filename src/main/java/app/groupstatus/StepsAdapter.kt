/*
 * Shows the invite steps of a group as a list, where each row carries the step's order number and
 * a nested list of its actions. Tapping an action row passes that Action to the onActionClick
 * callback given to StepsAdapter. The callback is handed down from StepsAdapter to each
 * StepViewHolder, then to a new ActionsAdapter and each ActionViewHolder. Both adapters keep their
 * own copy of the items, which setSteps or setActions replaces wholesale.
 */
package app.groupstatus

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DocumentStatusItemBinding
import app.ui.binding.StepIndicatorBinding
import app.util2.inflateLayout
import com.meltadex.android.R
import com.meltadex.app.view.DocumentState
import com.meltadex.network.responses.d_groups.Action
import com.meltadex.network.responses.d_groups.Step
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

internal class StepsAdapter(
    private val onActionClick:(Action) -> Unit
) : RecyclerView.Adapter<StepsAdapter.StepViewHolder>() {

    /**
     * The adapter's own copy, so later changes to the caller's list do not show until setSteps is
     * called again.
     */
    private val steps: MutableList<Step> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepViewHolder {
        val view = parent.inflateLayout(R.layout.step_in_group_item_2)
        return StepViewHolder(view,onActionClick)
    }

    override fun onBindViewHolder(holder: StepViewHolder, position: Int) {
        val step = steps[position]
        holder.bind(step)
    }

    override fun getItemCount(): Int {
        return steps.size
    }

    /**
     * Clears and refills the copy, then redraws every row; there is no diffing, so passing the
     * same list again still rebinds all rows.
     */
    fun setSteps(steps: List<Step>) {
        this.steps.clear()
        this.steps.addAll(steps)
        notifyDataSetChanged()
    }

    class StepViewHolder(
        view: View,
        private val onActionClick:(Action)->Unit
    ) : RecyclerView.ViewHolder(view) {

        /**
         * The binding is created lazily from itemView on first access.
         */
        private val binding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder -> StepIndicatorBinding.bind(holder.itemView) }

        fun bind(step: Step) {

            // A new adapter and layout manager are made on each bind, so a recycled row never
            // keeps the actions of the step it showed before, and a step whose actions are null
            // leaves the new adapter empty.
            val itemsAdapter = StepsAdapter.ActionsAdapter(onActionClick)

            binding.stepsNumber.text = step.order.toString()

            binding.actionsList.adapter = itemsAdapter

            binding.actionsList.layoutManager =
                LinearLayoutManager(binding.root.context)

            step.actions?.let {
                itemsAdapter.setActions(it)
            }

        }

    }

    class ActionsAdapter(
        private val onActionClick:(Action)->Unit
    ) : RecyclerView.Adapter<ActionViewHolder>() {

        /**
         * Replaced as a whole by setActions, which also redraws every row.
         */
        private val actions: MutableList<Action> = mutableListOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
            val view = parent.inflateLayout(R.layout.action_in_step_item_2)
            return ActionViewHolder(view,onActionClick)
        }

        override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
            val action = actions[position]
            holder.bind(action)
        }

        override fun getItemCount(): Int {
            return actions.size
        }

        fun setActions(actions: List<Action>) {
            this.actions.clear()
            this.actions.addAll(actions)
            notifyDataSetChanged()
        }

    }

    class ActionViewHolder(
        view: View,
        private val onActionClick:(Action)->Unit,
    ) : RecyclerView.ViewHolder(view) {

        private val binding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder -> DocumentStatusItemBinding.bind(holder.itemView) }

        fun bind(action: Action) {

            binding.emailText.text = action.email
            bindStatus(action)

            binding.documentNameText.text = action.documentName

            bindRole(action)

            // The listener is set again on each bind so that it captures the action now shown, not
            // one from an earlier bind of this recycled row.
            binding.root.setOnClickListener {
                onActionClick.invoke(action)
            }

        }

        private fun bindRole(action: Action) {
            // The text is set even when roleName is null, so the hidden view also drops any text
            // left from a recycled row.
            binding.roleNameText.isVisible = action.roleName != null
            binding.roleNameText.text = action.roleName
        }

        private fun bindStatus(action: Action) {
            // With a null status the view is hidden, so a recycled row does not show the
            // status of the action bound before.
            binding.statusView.isVisible = action.status != null
            action.status?.let {
                binding.statusView.setStatus(DocumentState.DocumentGroupInviteStatus(it))
            }
        }
    }

}
