/*
 * Gives FieldItemView a fixed calculated icon and label for any FormulaField; the field argument
 * is ignored, so every formula field shows the same pair.
 */
package app.editor.field_views

import android.content.Context
import com.meltadex.android.R
import com.meltadex.app.editor.rendering.item_views.base.FieldItemView
import app.editor.field.Field
import app.editor.field.FormulaField

internal class CalculatedFieldView(context: Context) : FieldItemView<FormulaField>(context) {
    override fun getIconResId(field: Field<FormulaField>): Int = R.drawable.ic_calculated_field_v2
    override fun getLabelResId(field: Field<FormulaField>): Int = R.string.field_title_calculated_v2
}
