/*
 * Shows a sheet action's title and left icon in a row that is disabled on every bind and gets no
 * click listener, so the entry is visible but does nothing when tapped.
 */
package app.sheet.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.settings.ItemActionSheetComingSoonBinding
import app.picker.SheetAction2
import app.util2.setCompoundDrawables
import app.util2.setFormattedText
import m6.g_2

class ComingSoonViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val viewBinding by g_2 { holder: RecyclerView.ViewHolder ->
        ItemActionSheetComingSoonBinding.bind(holder.itemView)
    }

    fun bind(item: SheetAction2) {
        with(viewBinding) {
            valueText.setFormattedText(item.action.title)
            valueText.setCompoundDrawables(left = item.action.icon)
            valueText.isEnabled = false
        }
    }
}
