package app.fields

import com.meltadex.android.R
import app.titles.TitleProvider

/**
 * Field preferences screen whose title comes from titleRes.
 */
class AttachmentTitle : FieldPreferencesFragment(), TitleProvider {
    override val titleRes = R.string.attachment_title_2
}
