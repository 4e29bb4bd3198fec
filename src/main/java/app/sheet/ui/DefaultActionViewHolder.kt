/*
 * Binds a tappable action row: bind writes the title, hands the item to bindIcon, which may call
 * applyIconTint before drawing the left icon, then routes row clicks to the listener and applies
 * the item's enabled state.
 */
package app.sheet.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.settings.ItemActionSheetDefaultBinding
import app.picker.AlertAction
import app.picker.ColorfulAction
import app.picker.DefaultAction
import app.picker.SheetAction2
import app.util2.setCompoundDrawables
import app.util2.setFormattedText
import app.util2.setIconTint
import app.views.R
import m6.g_2

class DefaultActionViewHolder(view: View, private val clickListener: (SheetAction2) -> Unit) :
    RecyclerView.ViewHolder(view) {

    private val viewBinding by g_2 { holder: RecyclerView.ViewHolder ->
        ItemActionSheetDefaultBinding.bind(holder.itemView)
    }

    private fun bindIcon(view: TextView, item: SheetAction2) {
        // An icon of -1 returns early, so neither a tint nor a drawable is set for that item.
        if (item.action.icon == -1) return
        if (item !is ColorfulAction) applyIconTint(view, item)
        view.setCompoundDrawables(left = item.action.icon)
    }

    private fun applyIconTint(view: TextView, item: SheetAction2) {
        // A DefaultAction with enableTint false keeps its drawable's own colours; otherwise
        // AlertAction items get the alert tint and every other item the plain icon tint.
        if (item is DefaultAction && !item.enableTint) return
        val color = if (item is AlertAction) R.color.icon_tint_alert else R.color.icon_tint
        view.setIconTint(color)
    }

    fun bind(item: SheetAction2) {
        val text = viewBinding.text
        text.setFormattedText(item.action.title)
        bindIcon(text, item)
        viewBinding.root.setOnClickListener { clickListener.invoke(item) }
        text.isEnabled = item.isEnabled
    }
}
