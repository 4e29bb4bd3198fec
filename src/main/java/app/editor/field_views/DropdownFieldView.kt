package app.editor.field_views

import android.content.Context
import com.meltadex.android.R
import com.meltadex.app.editor.rendering.item_views.base.FieldItemView
import app.editor.field.DropdownField
import app.editor.field.Field

/**
 * Picks the dropdown icon and label; the base view does the rest.
 */
internal class DropdownFieldView(context: Context) : FieldItemView<DropdownField>(context) {
    override fun getIconResId(field: Field<DropdownField>): Int = R.drawable.ic_dropdown_field_v2
    override fun getLabelResId(field: Field<DropdownField>): Int = R.string.field_title_dropdown_v2
}
