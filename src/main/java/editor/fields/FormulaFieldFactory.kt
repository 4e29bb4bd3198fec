/*
 * Builds a blank formula field with default font properties and a precision of 2; the params are
 * ignored.
 */
package editor.fields

import app.editor.field.DomainField
import app.editor.field.FontProperties
import app.editor.field.FormulaField

class FormulaFieldFactory : FieldFactory {

    override fun createField(params: DetailsParams): DomainField = FormulaField(
        label = "",
        fontProperties = FontProperties(),
        formula = "",
        precision = 2
    )
}
