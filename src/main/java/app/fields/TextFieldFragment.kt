package app.fields

import com.meltadex.android.R
import app.labels.TitleProvider

/**
 * Settings screen of a text or date field.
 */
class TextFieldFragment : FieldPreferencesFragment(), TitleProvider {
    override fun getTitleRes() = R.string.instrument_field_text
}
