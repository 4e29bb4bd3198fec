/*
 * Picks the icon and label for a text field. While DateFieldFlag is off, a field whose details are
 * valid is shown as a date with a calendar icon; otherwise it is shown as plain text.
 */
package app.editor.field_views

import android.content.Context
import com.meltadex.android.R
import com.meltadex.app.editor.rendering.item_views.base.FieldItemView
import app.editor.field.Field
import app.editor.field.TextField
import flags.DateFieldFlag

internal class TextFieldView(context: Context) : FieldItemView<TextField>(context) {
    override fun getIconResId(field: Field<TextField>): Int =
        if (!DateFieldFlag.isEnabled() && field.fieldDetails.isValid) R.drawable.ic_calendar
        else R.drawable.ic_text_field_v2

    /**
     * Uses the same condition as the icon, so the icon and label always agree.
     */
    override fun getLabelResId(field: Field<TextField>): Int =
        if (!DateFieldFlag.isEnabled() && field.fieldDetails.isValid) R.string.field_title_date
        else R.string.field_title_text_v2
}
