/*
 * Sealed contract for a formula field's identifier, text style, precision, formula and label.
 */
package app.field.entity

import rg.TextStyle

public sealed interface FormulaField {
    public val fieldId: String

    public val fontAttr: TextStyle

    public val precision: Int

    public val formula: String

    public val label: String
}
