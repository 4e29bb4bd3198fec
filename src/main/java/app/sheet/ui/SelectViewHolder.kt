/*
 * Binds a selectable action row with its title, a check mark on the right when selected, a
 * separate icon image and an optional tint, and reports taps to the listener.
 */
package app.sheet.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.settings.ItemOptionSheetSelectBinding
import app.picker.SelectableAction
import app.picker.SheetAction2
import app.util2.setCompoundDrawables
import app.util2.setFormattedText
import app.views.R
import m6.g_2

class SelectViewHolder(view: View, private val clickListener: (SheetAction2) -> Unit) :
    RecyclerView.ViewHolder(view) {

    private val binding by g_2 { holder: RecyclerView.ViewHolder ->
        ItemOptionSheetSelectBinding.bind(holder.itemView)
    }

    fun bind(item: SelectableAction) {
        val text = binding.text
        text.setFormattedText(item.action.title)
        // Both branches set the right drawable, passing 0 for unselected items, so the unselected
        // case overwrites whatever an earlier bind of this recycled row put there.
        if (item.isSelected()) text.setCompoundDrawables(right = R.drawable.ic_selected)
        else text.setCompoundDrawables(right = 0)
        // The listener receives the SelectableAction typed as SheetAction2.
        binding.root.setOnClickListener { clickListener.invoke(item) }
        binding.icon.setImageResource(item.action.icon)
        // When iconTint is null the colour filter is cleared, so none from an earlier bind stays on
        // the icon.
        item.iconTint?.let { binding.icon.setColorFilter(it.resolveColor(binding.root.context)) }
            ?: binding.icon.clearColorFilter()
    }
}
