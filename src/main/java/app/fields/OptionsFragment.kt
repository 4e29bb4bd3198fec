package app.fields

import com.meltadex.android.R
import app.labels.TitleProvider

/**
 * Settings screen of a radio button group (its prefilled option: PrefilledOptionsFragment).
 */
class OptionsFragment : PrefilledOptionsFragment(), TitleProvider {
    override fun getTitleRes() = R.string.instrument_field_radio
}
