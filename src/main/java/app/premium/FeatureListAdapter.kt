/*
 * Shows a fixed array of feature strings as a RecyclerView list, one row per entry. Each row is
 * inflated from the premium features item layout and wrapped in a FeatureViewHolder.
 * onBindViewHolder then writes the string at that position into the root view of the row's
 * binding.
 */
package app.premium

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util2.inflateLayout
import com.meltadex.android.R
import com.meltadex.android.databinding.ItemPremiumAccessListFeaturesBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

class FeatureListAdapter(
    private val features: Array<String>
) : RecyclerView.Adapter<FeatureListAdapter.FeatureViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
        return FeatureViewHolder(parent.inflateLayout(R.layout.item_premium_access_list_features))
    }

    override fun getItemCount(): Int = features.size

    /**
     * The RecyclerView supplies a position below getItemCount, so it indexes straight into the
     * array.
     */
    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        holder.setFeatureText(features[position])
    }

    inner class FeatureViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // Binding is created lazily from the holder's item view on first access
        private val binding: ItemPremiumAccessListFeaturesBinding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder ->
            ItemPremiumAccessListFeaturesBinding.bind(holder.itemView)
        }

        fun setFeatureText(text: String) {
            binding.root.text = text
        }
    }
}
