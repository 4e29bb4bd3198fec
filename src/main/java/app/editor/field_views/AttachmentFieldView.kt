/*
 * Gives FieldItemView a fixed attachment icon and label for every AttachmentField; the field
 * argument is ignored, so all attachment fields look alike.
 */
package app.editor.field_views

import android.content.Context
import com.meltadex.android.R
import com.meltadex.app.editor.rendering.item_views.base.FieldItemView
import app.editor.field.AttachmentField
import app.editor.field.Field

internal class AttachmentFieldView(context: Context) : FieldItemView<AttachmentField>(context) {
    override fun getIconResId(field: Field<AttachmentField>): Int = R.drawable.ic_attachment_field_v2
    override fun getLabelResId(field: Field<AttachmentField>): Int = R.string.field_title_attachment_v2
}
