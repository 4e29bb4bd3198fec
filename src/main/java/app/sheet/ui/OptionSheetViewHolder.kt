/*
 * Binds a font option row: it applies the same selected or unselected styling as a plain option
 * row, then sets the item's own font resource, and reports taps to the listener.
 */
package app.sheet.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.settings.ItemOptionSheetBinding
import app.option.FontItem
import app.util2.clearCompoundDrawables
import app.util2.setAutoSizeText
import app.util2.setCompoundDrawables
import app.util2.setFontRes
import app.util2.setFormattedText
import app.util2.setTextColorRes
import app.views.R
import m6.g_2

class OptionSheetViewHolder(view: View, private val clickListener: (FontItem) -> Unit) :
    RecyclerView.ViewHolder(view) {

    private val viewBinding by g_2 { holder: RecyclerView.ViewHolder ->
        ItemOptionSheetBinding.bind(holder.itemView)
    }

    fun bind(item: FontItem) {
        val text = viewBinding.text
        text.setFormattedText(item.title)
        // Every branch resets style, colour and compound drawable, so a recycled row keeps none of
        // these from its previous item.
        if (item.isSelected) {
            text.setAutoSizeText(R.style.OptionText_Selected)
            text.setTextColorRes(R.color.option_text_selected)
            text.setCompoundDrawables(right = R.drawable.ic_selected)
        } else {
            text.setAutoSizeText(R.style.OptionText)
            text.setTextColorRes(R.color.option_text)
            text.clearCompoundDrawables()
        }
        text.setFontRes(item.fontRes)
        // The listener receives the FontItem as bound, including its fontRes.
        viewBinding.root.setOnClickListener { clickListener.invoke(item) }
    }
}
