/*
 * Shows a flat list of document header rows and selectable action rows, where tapping a clickable
 * action row toggles its selection. Rows come in through setItems; getItemViewType maps each
 * item's class to a view type, and onCreateViewHolder builds the matching holder. Each action
 * holder gets callbacks into this adapter. A tap replaces the item in the shared items list with a
 * toggled copy, refreshes that row, and then reports the new selected count to the caller.
 */
package app.valmelix.select

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import app.util2.ContextUtils.getColor
import app.util2.inflateLayout
import app.util2.RxListUtils.replaceAllElements
import com.meltadex.android.R
import com.meltadex.android.databinding.ActionHeaderItem2Binding
import com.meltadex.android.databinding.ActionSelectItem2Binding
import app.invite.steps2.ActionAdapterActionItem
import app.invite.steps2.ActionAdapterItem
import app.invite.steps2.ActionAdapterDocumentNameItem as ActionDocumentNameItem

/**
 * onItemClick receives the number of selected action rows after each accepted tap.
 */
class SelectActionsAdapter(
    private val onItemClick: ((count: Int) -> Unit)
) : RecyclerView.Adapter<SelectActionsAdapter.BaseViewHolder>() {

    /**
     * View type ids: getItemViewType returns them and onCreateViewHolder must handle the same
     * values.
     */
    private val TYPE_HEADER = 1
    private val TYPE_ACTION = 2
    /**
     * Backing list read by every holder callback; a selection change swaps in a copy of the item
     * rather than editing it in place.
     */
    private val items = ArrayList<ActionAdapterItem>()

    /**
     * Replaces the whole list and redraws every row, so earlier selections are kept only if the
     * new items carry them.
     */
    fun setItems(stepProvider: List<ActionAdapterItem>) {
        replaceAllElements(items, stepProvider)
        notifyDataSetChanged()
    }

    /**
     * Reads selection from the current items, so it already reflects toggles made through
     * setSelectedItem.
     */
    fun getSelectedItems() = items.filterIsInstance<ActionAdapterActionItem>().filter { it.isSelected }

    /**
     * Swaps in a copy with isSelected flipped; notifyItemChanged then rebinds that row, so its
     * colour and click listener use the new copy.
     */
    private fun setSelectedItem(adapterPosition: Int, item: ActionAdapterActionItem) {
        items[adapterPosition] = item.copy(isSelected = !item.isSelected)
        notifyItemChanged(adapterPosition)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is HeaderViewHolder -> holder.bind(item as ActionDocumentNameItem)
            is ActionSelectViewHolder -> holder.bind(item as ActionAdapterActionItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder
        when (viewType) {
            TYPE_HEADER -> {
                holder = HeaderViewHolder(parent.inflateLayout(R.layout.action_header_item_2))
            }
            TYPE_ACTION -> {
                val view = parent.inflateLayout(R.layout.action_select_item_2)
                // The lambdas call back into this adapter instance, so every action holder shares
                // the same items list.
                holder = ActionSelectViewHolder(
                    view,
                    onItemSelected = { position, item -> setSelectedItem(position, item) },
                    onItemClick = onItemClick,
                    getItems = { getSelectedItems() }
                )
            }
            else -> throw IllegalArgumentException("No such type. Check implementation of StepsAdapter getItemViewType()")
        }
        return holder
    }

    override fun getItemCount() = items.count()

    /**
     * Header items map to TYPE_HEADER and action items to TYPE_ACTION; any other item falls back
     * to the default view type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is ActionDocumentNameItem -> TYPE_HEADER
            is ActionAdapterActionItem -> TYPE_ACTION
            else -> super.getItemViewType(position)
        }
    }

    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Keeps no item state of its own; each bind installs a fresh click listener that captures the
     * item just bound.
     */
    open class ActionSelectViewHolder(
        view: View,
        private val onItemSelected: (Int, ActionAdapterActionItem) -> Unit,
        private val onItemClick: ((count: Int) -> Unit),
        private val getItems: () -> List<ActionAdapterActionItem>
    ) : BaseViewHolder(view) {

        /**
         * The binding is created from itemView on first access and reused for later binds of this
         * holder.
         */
        private val viewBinding: ActionSelectItem2Binding by LazyViewBindingProperty {
            ActionSelectItem2Binding.bind(it.itemView)
        }

        fun bind(item: ActionAdapterActionItem) {
            if (item.isViewOnlyAction) {
                viewBinding.actionIcon.setImageResource(R.drawable.ic_eye)
            } else {
                viewBinding.actionIcon.setImageResource(R.drawable.ic_dg_action_role)
            }
            viewBinding.actionName.setText(item.name)
            // A stepNumber of -1 means the action has no step, so the badge is hidden.
            viewBinding.stepNumber.visibility = if (item.stepNumber != -1) View.VISIBLE else View.GONE
            if (item.stepNumber != -1) {
                // Step numbers are zero-based, so a stored 0 is shown as "1". Only assigned rows
                // get the text set.
                viewBinding.stepNumber.setText((item.stepNumber + 1).toString())
            }

            val context = viewBinding.root.context
            // Selected rows and non-clickable rows share the same highlight colour; only
            // clickable, unselected rows are set to white.
            if (item.isSelected) {
                viewBinding.content.setBackgroundColor(getColor(context, R.color.selected_document))
            } else if (!item.isClickable) {
                viewBinding.content.setBackgroundColor(
                    getColor(
                        context,
                        R.color.selected_document
                    )
                )
                // Non-clickable rows also tint the step badge with the highlight colour.
                viewBinding.stepNumber.setBackgroundColor(
                    getColor(
                        context,
                        R.color.selected_document
                    )
                )
            } else {
                viewBinding.content.setBackgroundColor(getColor(context, R.color.white))
            }

            // Taps on non-clickable rows do nothing. On a clickable row the item is toggled first,
            // so getItems() already counts the change: with two rows selected, tapping a third
            // reports 3.
            viewBinding.root.setOnClickListener {
                if (item.isClickable) {
                    // bindingAdapterPosition is read at tap time, so it matches the row's current
                    // place in items.
                    onItemSelected(bindingAdapterPosition, item)
                    onItemClick(getItems().size)
                }
            }
            setAccessibilityDescription(item)
        }

        /**
         * Gives screen readers the document number, action name and selection state, separated by
         * bars.
         */
        private fun setAccessibilityDescription(item: ActionAdapterActionItem) {
            val description = "Doc - ${item.documentNumber} | " +
                    "${item.name} | " +
                    "isSelected = ${item.isSelected}"
            viewBinding.root.contentDescription = description
        }
    }

    /**
     * Header rows only show the document name and set no click handling.
     */
    class HeaderViewHolder(view: View) : BaseViewHolder(view) {
        private val viewBinding: ActionHeaderItem2Binding by LazyViewBindingProperty {
            ActionHeaderItem2Binding.bind(it.itemView)
        }

        fun bind(item: ActionDocumentNameItem) {
            viewBinding.textView.text = item.name
            setDescription(item)
        }

        /**
         * For example, documentNumber 2 gives "Doc - 2".
         */
        private fun setDescription(item: ActionDocumentNameItem) {
            val description = "Doc - ${item.documentNumber}"
            viewBinding.root.contentDescription = description
        }
    }
}
