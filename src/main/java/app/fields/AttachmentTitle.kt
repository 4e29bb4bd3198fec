/*
 * Supplies the attachment title string resource for a field preferences screen.
 */
package app.fields

import com.meltadex.android.R
import app.labels.TitleProvider

class AttachmentTitle : FieldPreferencesFragment(), TitleProvider {
    override fun getTitleRes() = R.string.attachment_title_2
}
