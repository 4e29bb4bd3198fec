package app.sheet.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.settings.ItemActionSheetToggleBinding
import app.picker.SheetAction2
import app.picker.ToggleItem
import app.util2.setFormattedText
import m6.g_2

class ToggleViewHolder(view: View, private val clickListener: (SheetAction2) -> Unit) :
    RecyclerView.ViewHolder(view) {

    private val viewBinding by g_2 { holder: RecyclerView.ViewHolder ->
        ItemActionSheetToggleBinding.bind(holder.itemView)
    }

    fun bind(item: ToggleItem) {
        val switchView = viewBinding.switchView
        switchView.setFormattedText(item.action.title)
        // The previous listener is cleared and the checked state is set before the new listener is
        // attached, so restoring it cannot fire a callback for any item.
        switchView.setOnCheckedChangeListener(null)
        switchView.isChecked = item.toggled
        switchView.setOnCheckedChangeListener { _, isChecked ->
            clickListener.invoke(item.copy(toggled = isChecked))
        }
        switchView.isEnabled = item.isEnabled
    }
}
