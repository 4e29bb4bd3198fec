package app.fields

import com.meltadex.android.R
import app.labels.TitleProvider

/**
 * Settings screen of a checkbox field.
 */
class CheckboxFieldFragment : FieldPreferencesFragment(), TitleProvider {
    override fun getTitleRes() = R.string.instrument_field_checkbox
}
