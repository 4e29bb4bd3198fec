/*
 * Draws one country row, highlighting it when its name matches the selected country and reporting
 * taps with that row's name.
 */
package app.address

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util2.setTextColorRes
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.android.databinding.ItemCountryListBinding

class CountryViewHolder(view: View, private val onCountryClick: (String) -> Unit) : RecyclerView.ViewHolder(view) {

    private val viewBinding: ItemCountryListBinding by viewBinding {
        ItemCountryListBinding.bind(it.itemView)
    }

    fun bind(selectedCountry: String, country: String) {
        // The listener is replaced on every bind, so a recycled holder reports the country it
        // currently shows, not an earlier one.
        viewBinding.root.setOnClickListener { onCountryClick(country) }
        // A blank selection never highlights anything, even a row whose name is also blank.
        if (selectedCountry.isNotBlank() && selectedCountry == country) {
            viewBinding.text.setTextAppearance(R.style.SnTextAppearance_16_Medium)
            viewBinding.text.setTextColorRes(R.color.main_primary)
            viewBinding.text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                                                                             R.drawable.ic_check_v2, 0)
        }
        else {

            // Holders are reused, so style, color and icon are all reset here; without this a row
            // that was highlighted earlier would keep its check mark.
            viewBinding.text.setTextAppearance(R.style.SnTextAppearance_16)
            viewBinding.text.setTextColorRes(R.color.text_primary)
            viewBinding.text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
        viewBinding.text.text = country
    }
}
