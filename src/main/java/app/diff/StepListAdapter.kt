/*
 * Shows a list of invite steps in a RecyclerView, optionally followed by one empty row, and
 * remembers whether each step's viewer and cc sections are expanded. submitSteps rebuilds all
 * rows, keeps the expanded flags of steps it already shows, and dispatches a DiffUtil diff against
 * the old rows. When a bound step row's viewer or cc control fires, the adapter reports AddViewer
 * or AddCC to the listener and then updateItemStep replaces that one row. The notifyOnChange flag
 * from the last submitSteps call decides how that replacement is announced to the RecyclerView.
 */
package app.diff

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.di3.ItemLayout
import app.invite2.InviteStep2
import app.invite3.InviteSignerViewHolder
import app.invite3.SignerStepViewHolder
import app.util2.inflateLayout
import app.util2.replaceAllElements
import app.util2.replaceFirstMatch

internal class StepListAdapter(
    private val listener: ((StepAction) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order: one StepUIItem per step, then at most one StepUIEmpty when the last
     * submitSteps had enable set.
     */
    private val items = mutableListOf<StepUIState>()

    /**
     * Stays false until the first submitSteps call, which then overwrites it on every call.
     */
    private var notifyOnChange = false

    /**
     * Recomputed from items on every read, so it drops the empty row and follows later row edits.
     */
    val stepList: List<InviteStep2>
        get() = items.filterIsInstance<StepUIState.StepUIItem>().map { state -> state.step }

    fun submitSteps(
        steps: List<InviteStep2>,
        enable: Boolean,
        isEditable: Boolean,
        notifyOnChange: Boolean
    ) {
        this.notifyOnChange = notifyOnChange

        // Steps already shown keep their expanded state
        val stepItems = steps.map { step ->
            val existingItem = items.filterIsInstance<StepUIState.StepUIItem>()
                .find { it.step.number == step.number }

            // A step not shown before starts expanded only if it has entries. For example, a new
            // step with two viewers and no cc opens viewers and keeps cc closed.
            val isViewRoleExpanded =
                existingItem?.isViewRoleExpanded ?: step.viewers.isNotEmpty()
            val isCCExpanded = existingItem?.isCCExpanded ?: step.cc.isNotEmpty()
            StepUIState.StepUIItem(step, isViewRoleExpanded, isCCExpanded, isEditable)
        }

        val newItems = mutableListOf<StepUIState>()
        newItems.addAll(stepItems)

        if (enable) {
            newItems += StepUIState.StepUIEmpty
        }

        // Arguments are the new list, then the current list; the diff is computed while items
        // still holds the rows on screen.
        val diff = ItemDiffCallback(newItems, items)
        DiffUtil.calculateDiff(diff).dispatchUpdatesTo(this)

        items.replaceAllElements(newItems)
    }

    /**
     * If notifyOnChange is true, every change is diffed and dispatched. Otherwise items is still
     * updated, but the RecyclerView is notified only when enable is true.
     */
    private fun updateItemStep(item: StepUIState.StepUIItem, enable: Boolean) {
        if (notifyOnChange) {
            val newList: MutableList<StepUIState> = mutableListOf()
            items.forEach { state ->
                val newState = if (state is StepUIState.StepUIItem &&
                    state.step.number == item.step.number) {
                    item
                } else {
                    state
                }
                newList.add(newState)
            }

            val diff = ItemDiffCallback(newList, items)
            DiffUtil.calculateDiff(diff).dispatchUpdatesTo(this)
            items.replaceAllElements(newList)
        } else {
            // Keeps every row, so the trailing empty row stays in items.
            val mutableItems: MutableList<StepUIState> = items
                .toMutableList()

            mutableItems.replaceFirstMatch(item) {
                it is StepUIState.StepUIItem && it.step.number == item.step.number
            }

            if (enable) {
                val diff = ItemDiffCallback(mutableItems, items)
                DiffUtil.calculateDiff(diff).dispatchUpdatesTo(this)
            }

            items.replaceAllElements(mutableItems)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Type 1 is a step row and 2 is the empty row; these values must match the cases in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is StepUIState.StepUIItem -> 1
            is StepUIState.StepUIEmpty -> 2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SignerStepViewHolder -> {
                // The as? cast yields null for a non-step row, which leaves the holder unbound.
                val item = items[position] as? StepUIState.StepUIItem
                if (item != null) {
                    holder.bind(item, listener,
                        {
                            // The callback receives the new viewer expanded flag. enable is true
                            // only when the step has no viewers, so a step with zero viewers gets
                            // a dispatched diff even when notifyOnChange is false.
                            listener(StepAction.AddViewer)
                            updateItemStep(
                                item.copy(isViewRoleExpanded = it),
                                item.step.viewers.isEmpty()
                            )
                        },
                        {
                            // Same flow for cc, with enable true only when the step has no cc
                            // entries.
                            listener(StepAction.AddCC)
                            updateItemStep(
                                item.copy(isCCExpanded = it),
                                item.step.cc.isEmpty()
                            )
                        })
                }
            }
            is InviteSignerViewHolder -> {
                // The empty row only forwards clicks to the listener and has no row state to bind.
                holder.setClickHandler(listener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> SignerStepViewHolder(parent.inflateLayout(ItemLayout.stepItem))
            2 -> InviteSignerViewHolder(parent.inflateLayout(ItemLayout.stepEmptyItem))
            else -> {
                // Any view type other than 1 or 2 is rejected.
                throw IllegalArgumentException("View type $viewType not fits for adapter")
            }
        }
    }
}
