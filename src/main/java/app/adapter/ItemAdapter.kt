package app.adapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.TextResolver
import app.picker.DividerAction
import app.picker.SelectableAction
import app.picker.SheetAction2
import app.picker.ToggleItem

/**
 * Rows of an action sheet: each action shows its icon and its label (or the action's title) and
 * reports a tap on an enabled row (a switch row, turned over); a DividerAction is a thin line.
 */
class ItemAdapter(
    private val items: List<SheetAction2>,
    private val onItemClick: (SheetAction2) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class RowHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    private class DividerHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int =
        if (items[position] is DividerAction) TYPE_DIVIDER else TYPE_ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val density = parent.resources.displayMetrics.density
        return if (viewType == TYPE_DIVIDER) {
            val divider = View(parent.context)
            divider.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, density.toInt().coerceAtLeast(1))
            divider.setBackgroundColor(DIVIDER_COLOR)
            DividerHolder(divider)
        } else {
            val text = TextView(parent.context)
            text.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            text.gravity = Gravity.CENTER_VERTICAL
            text.minHeight = (48 * density).toInt()
            text.compoundDrawablePadding = (16 * density).toInt()
            RowHolder(text)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is RowHolder) return
        val item = items[position]
        val context = holder.text.context
        holder.text.text = TextResolver.resolve(item.label ?: item.action.title, context)
        holder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(item.action.icon, 0, 0, 0)
        holder.text.isEnabled = item.isEnabled
        holder.text.isSelected = (item as? SelectableAction)?.isSelected ?: (item as? ToggleItem)?.toggled ?: false
        // A switch row reports its switched state: a tap turns it over.
        holder.text.setOnClickListener { if (item.isEnabled) onItemClick(if (item is ToggleItem) item.copy(toggled = !item.toggled) else item) }
    }

    private companion object {
        const val TYPE_ROW = 0
        const val TYPE_DIVIDER = 1
        const val DIVIDER_COLOR = 0x1F000000
    }
}
