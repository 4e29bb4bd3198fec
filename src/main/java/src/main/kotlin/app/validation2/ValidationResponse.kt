/*
 * Holds a FormulaError type with a text resource id, an optional argument and a calculated field
 * id that defaults to empty.
 */
package app.validation2

import app.editor.formula.FormulaError

data class ValidationResponse(
    val type: FormulaError,
    val textRes: Int,
    val arg: String? = null,
    val calculatedFieldId: String = ""
)
