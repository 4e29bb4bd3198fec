package app.fields

import app.document.draft.FieldKind
import com.meltadex.android.R
import app.labels.TitleProvider

/**
 * Settings screen of a signature, initials or stamp field; its title names the field's kind.
 */
class FieldTitleFragment : FieldPreferencesFragment(), TitleProvider {
    override fun getTitleRes() = when (fieldArgs.type) {
        FieldKind.INITIALS -> R.string.instrument_field_initials
        FieldKind.STAMP -> R.string.instrument_field_stamp
        else -> R.string.instrument_field_signature
    }
}
