package ui.fontpicker

import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemStyleBinding
import m6.g_2
import app.signature2.ScriptSettings
import app.ui2.ViewUtils

class StyleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The binding is built from the itemView through g_2 rather than in the constructor.
     */
    private val binding: ItemStyleBinding by g_2 { holder: RecyclerView.ViewHolder ->
        ItemStyleBinding.bind(holder.itemView)
    }

    fun bind(style: TextStyle, clickListener: ((TextStyle) -> Unit)?) {
        binding.labelView.typeface = ViewUtils.loadFont(style.font.resId, binding.container.context)
        binding.labelView.text = style.text
        // The size is in raw pixels, so it is not scaled by density or by the user's font scale.
        binding.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScriptSettings.size)
        binding.container.setActivated(style.selected)
        // The icon shows only on the selected row; GONE also frees its layout space.
        binding.iconView.setVisibility(if (!style.selected) View.GONE else View.VISIBLE)

        // A new click listener is set on each bind, so a reused row reports its current style, not
        // an earlier one.
        binding.container.setOnClickListener({ v -> onItemClick(clickListener, style, v) })
    }

    private fun onItemClick(
        clickListener: ((TextStyle) -> Unit)?,
        style: TextStyle,
        view: View
    ) {
        clickListener?.invoke(style)
    }
}
