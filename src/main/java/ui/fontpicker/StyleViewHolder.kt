/*
 * Fills one item_style row from a TextStyle. It loads the style's font, shows its text at the
 * shared ScriptSettings size, and marks the row activated, with the icon visible, only when the
 * style is selected. A tap on the row passes that style to the optional listener.
 */
package ui.fontpicker

import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemStyleBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import app.signature2.ScriptSettings
import app.ui2.loadFont

class StyleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The binding is built from the itemView through LazyViewBindingProperty rather than in the constructor.
     */
    private val binding: ItemStyleBinding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder ->
        ItemStyleBinding.bind(holder.itemView)
    }

    fun bind(style: TextStyle, clickListener: ((TextStyle) -> Unit)?) {
        binding.labelView.typeface = loadFont(style.font.resId, binding.container.context)
        binding.labelView.text = style.text
        // COMPLEX_UNIT_PX makes ScriptSettings.size a raw pixel value, not sp.
        binding.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScriptSettings.size)
        binding.container.setActivated(style.selected)
        binding.iconView.setVisibility(if (!style.selected) View.GONE else View.VISIBLE)

        binding.container.setOnClickListener({ v -> onItemClick(clickListener, style, v) })
    }

    private fun onItemClick(
        clickListener: ((TextStyle) -> Unit)?,
        style: TextStyle,
        view: View
    ) {
        // With a null listener the tap does nothing.
        clickListener?.invoke(style)
    }
}
