package app.fields

import com.meltadex.android.R
import app.labels.TitleProvider

/**
 * Settings screen of a dropdown field (its prefilled option: PrefilledOptionsFragment).
 */
class DropdownFieldFragment : PrefilledOptionsFragment(), TitleProvider {
    override fun getTitleRes() = R.string.instrument_field_dropdown
}
