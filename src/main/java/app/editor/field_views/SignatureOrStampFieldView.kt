/*
 * Maps a SignatureField's type to the icon and label it reports to FieldItemView, so one view
 * class serves initials, signature and stamp fields.
 */
package app.editor.field_views

import android.content.Context
import com.meltadex.android.R
import com.meltadex.app.editor.rendering.item_views.base.FieldItemView
import app.editor.field.Field
import app.editor.field.SignatureField
import app.editor.field.SignatureType

internal class SignatureOrStampFieldView(context: Context) : FieldItemView<SignatureField>(context) {
    override fun getIconResId(field: Field<SignatureField>): Int {
        // This when has no else branch and is used as a value, so it must cover every
        // SignatureType. A new type value will not compile here until it gets an icon, and the
        // same holds for the label below.
        return when (field.fieldDetails.type) {
            SignatureType.INITIALS -> R.drawable.ic_initials_field_v2
            SignatureType.SIGNATURE -> R.drawable.ic_signature_field_v2
            SignatureType.STAMP -> R.drawable.ic_stamp_field
        }
    }

    override fun getLabelResId(field: Field<SignatureField>): Int {
        return when (field.fieldDetails.type) {
            SignatureType.INITIALS -> R.string.field_title_initials_v2
            SignatureType.SIGNATURE -> R.string.field_title_signature_v2
            SignatureType.STAMP -> R.string.field_title_stamp_v2
        }
    }
}
