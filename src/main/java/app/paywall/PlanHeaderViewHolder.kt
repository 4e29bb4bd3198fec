/*
 * Renders the paywall header row. A view binding is created from the row's view on first use, and
 * bind fills the primary and secondary text from the screen data's title() and subtitle().
 */
package app.paywall

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.sheet.TwoTextBinding as ItemHeaderBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

class PlanHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Built lazily on first access from itemView, so the view is only looked up once per holder.
     */
    private val binding by LazyViewBindingProperty<RecyclerView.ViewHolder, ItemHeaderBinding> { holder ->
        ItemHeaderBinding.bind(holder.itemView)
    }

    fun bind(action: CustomPaywallScreenData) {
        binding.secondaryText.setText(action.subtitle())
        binding.primaryText.setText(action.title())
    }
}
