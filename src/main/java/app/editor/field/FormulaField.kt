/*
 * Styled field that holds a label, font properties, a formula and a precision.
 */
package app.editor.field

data class FormulaField(override val label: String, override val fontProperties: FontProperties, val formula: String, val precision: Int) : StyledField
