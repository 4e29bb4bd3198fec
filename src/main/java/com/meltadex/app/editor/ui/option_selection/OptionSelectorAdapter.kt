/*
 * Holds the rows of a RecyclerView of SelectableOption items and passes taps on a row's text or
 * remove icon to listeners. OptionSelectorView owns it, forwards its listener setters and item
 * edits here, and reads the list back through getItems. Each method that changes rows updates the
 * backing list first and then notifies RecyclerView, so rows rebind from the new data.
 */
package com.meltadex.app.editor.ui.option_selection

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.OptionItemBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.fields.SelectableOption
import app.util2.inflateLayout
import app.util2.replaceAllElements

class OptionSelectorAdapter : RecyclerView.Adapter<OptionSelectorAdapter.OptionViewHolder>() {

    private val items = ArrayList<SelectableOption>()

    var optionClickListener: OptionSelectorView.OnOptionClickListener? = null
    var optionRemovedListener: OptionSelectorView.OnOptionRemovedListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val itemView = parent.inflateLayout(R.layout.item_selectable_option)
        // The holder reads the adapter's current listeners at click time, so listeners set
        // later also reach existing rows.
        return OptionViewHolder(itemView)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(items[position])
    }

    fun addOption(option: SelectableOption) {
        items.add(option)
        notifyDataSetChanged()
    }

    fun updateItemName(index: Int, name: String) {
        // copy puts a renamed element in place of the old one. The index must be within 0 until
        // size, or ArrayList throws IndexOutOfBoundsException.
        items[index] = items[index].copy(name = name)
        notifyItemChanged(index)
    }

    fun removeOption(option: SelectableOption) {
        // remove drops only the first element equal to option and does nothing if none matches.
        // The full refresh runs in both cases.
        items.remove(option)
        notifyDataSetChanged()
    }

    // Keeps the selected option as given and clears the prefilled flag on all others.
    fun setPrefilled(selectedValue: SelectableOption) {
        items.replaceAllElements(
            items.map { item ->
                if (item.id == selectedValue.id) selectedValue else item.copy(isPrefilled = false)
            }
        )
    }

    fun setItems(values: List<SelectableOption>) {
        items.replaceAllElements(values)
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, typed read-only, so callers keep seeing later changes
     * without calling again.
     */
    fun getItems(): List<SelectableOption> = items

    inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val viewBinding: OptionItemBinding by viewBinding(OptionItemBinding::bind)

        fun bind(option: SelectableOption) {
            viewBinding.run {
                optionText.text = option.name

                optionText.setOnClickListener {
                    // option is captured when the row is bound, but bindingAdapterPosition is read
                    // at click time. It gives the row's current index, or RecyclerView.NO_POSITION
                    // if the row is no longer bound.
                    optionClickListener?.onOptionClick(option, bindingAdapterPosition)
                }

                removeIcon.setOnClickListener {
                    optionRemovedListener?.onOptionRemoved(option)
                }
            }
        }
    }
}
