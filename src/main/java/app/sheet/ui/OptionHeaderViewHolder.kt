/*
 * Shows a section label: bind writes the header item's title into the label view, and no click
 * handling is attached.
 */
package app.sheet.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.settings.ItemOptionSheetHeaderBinding
import app.option.HeaderItem
import app.util2.setFormattedText
import m6.g_2

class OptionHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val viewBinding by g_2 { holder: RecyclerView.ViewHolder ->
        ItemOptionSheetHeaderBinding.bind(holder.itemView)
    }

    fun bind(item: HeaderItem) {
        viewBinding.label.setFormattedText(item.title)
    }
}
