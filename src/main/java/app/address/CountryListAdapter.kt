/*
 * Binds a list of country names to CountryViewHolder rows inflated from item_country_list. Every
 * row gets the one selectedCountry fixed at construction, so showing a different selection needs a
 * new adapter.
 */
package app.address

import android.view.ViewGroup
import recycler.BaseListAdapter
import app.util2.inflateLayout
import com.meltadex.android.R

class CountryListAdapter(
    private val selectedCountry: String,
    private val onCountryClick: (String) -> Unit
) : BaseListAdapter<String, CountryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        return CountryViewHolder(parent.inflateLayout(R.layout.item_country_list), onCountryClick)
    }

    /**
     * Each row receives the shared selection together with its own name, and the holder decides
     * the highlight by comparing the two.
     */
    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        holder.bind(selectedCountry, items[position])
    }
}
