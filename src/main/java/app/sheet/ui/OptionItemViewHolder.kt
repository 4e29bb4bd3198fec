/*
 * Binds a selectable option row, styling it by selection state and passing the tapped item to the
 * listener.
 */
package app.sheet.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.settings.ItemOptionSheetBinding
import app.option.SelectableItem
import app.util2.clearCompoundDrawables
import app.util2.setAutoSizeText
import app.util2.setCompoundDrawables
import app.util2.setFormattedText
import app.util2.setTextColorRes
import app.views.R
import m6.g_2

class OptionItemViewHolder(view: View, private val clickListener: (SelectableItem) -> Unit) :
    RecyclerView.ViewHolder(view) {

    private val viewBinding by g_2 { holder: RecyclerView.ViewHolder ->
        ItemOptionSheetBinding.bind(holder.itemView)
    }

    fun bind(item: SelectableItem) {
        val text = viewBinding.text
        text.setFormattedText(item.title)
        // Both branches set style, colour and compound drawable, so a recycled row that showed a
        // selected item loses its check mark and selected styling when rebound to an unselected
        // one.
        if (item.isSelected) {
            text.setAutoSizeText(R.style.OptionText_Selected)
            text.setTextColorRes(R.color.option_text_selected)
            text.setCompoundDrawables(right = R.drawable.ic_selected)
        } else {
            text.setAutoSizeText(R.style.OptionText)
            text.setTextColorRes(R.color.option_text)
            text.clearCompoundDrawables()
        }
        // The listener receives the item as bound; nothing here changes its isSelected flag.
        viewBinding.root.setOnClickListener { clickListener.invoke(item) }
    }
}
