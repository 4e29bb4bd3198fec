/*
 * Shows selectable options in a RecyclerView list, each row showing the option name and a checkbox
 * that is ticked when the option matches the current selection. The selection is read through the
 * supplied function each time a row is bound. Row taps go to the onItemClick handler inherited
 * from BaseListAdapter.
 */
package app.prefilled.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.fields.SelectableOption
import app.util2.inflateLayout
import com.meltadex.android.R
import com.meltadex.android.databinding.ItemSelectablePrefilledBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import recycler.BaseListAdapter

class SelectablePrefilledAdapter(private val selectedItemProvider: () -> SelectableOption?) :
    BaseListAdapter<SelectableOption, SelectablePrefilledAdapter.SelectablePrefilledViewHolder>() {

    override fun onBindViewHolder(holder: SelectablePrefilledViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectablePrefilledViewHolder {
        val view = parent.inflateLayout(R.layout.item_selectable_prefilled)
        return SelectablePrefilledViewHolder(view, selectedItemProvider, onItemClick)
    }

    class SelectablePrefilledViewHolder(
        view: View,
        private val selectedItemProvider: () -> SelectableOption?,
        private val onItemSelected: (SelectableOption) -> Unit,
    ) :
        RecyclerView.ViewHolder(view) {
        /**
         * The binding is created lazily from itemView, the first time bind accesses it.
         */
        private val viewBinding: ItemSelectablePrefilledBinding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder ->
            ItemSelectablePrefilledBinding.bind(holder.itemView)
        }

        fun bind(item: SelectableOption) {
            viewBinding.root.setOnClickListener { onItemSelected(item) }
            viewBinding.optionNameText.text = item.name
            // Matching is by name, so distinct options sharing a name all show as checked. The
            // checkbox only changes when the row is rebound.
            viewBinding.checkBox.isChecked = item.name == (selectedItemProvider()?.name)
        }
    }
}
