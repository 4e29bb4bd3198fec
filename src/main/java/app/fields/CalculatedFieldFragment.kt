package app.fields

import com.meltadex.android.R
import app.labels.TitleProvider

/**
 * Settings screen of a calculated (formula) field.
 */
class CalculatedFieldFragment : FieldPreferencesFragment(), TitleProvider {
    override fun getTitleRes() = R.string.instrument_field_calculated
}
