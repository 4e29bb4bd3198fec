/*
 * Holds a formula field's settings plus its owning documentId as an immutable object with
 * hand-written value semantics. All six values take part in equality, hashing and the string form.
 */
package app.field.entity

import rg.TextStyle

public class FormulaFieldPersistentEntity(
    override val fieldId: String,
    public val documentId: String,
    override val fontAttr: TextStyle,
    override val label: String,
    override val formula: String,
    override val precision: Int
) : FormulaField {

    /**
     * The exact-class check means a temporary formula entity with identical values is never equal
     * to this one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FormulaFieldPersistentEntity) return false

        if (fieldId != other.fieldId) return false
        if (documentId != other.documentId) return false
        if (fontAttr != other.fontAttr) return false
        if (label != other.label) return false
        if (formula != other.formula) return false
        if (precision != other.precision) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fieldId.hashCode()
        result = 31 * result + documentId.hashCode()
        result = 31 * result + fontAttr.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + formula.hashCode()
        // The Int precision is added as is, so precision 2 adds exactly 2 at the last step.
        result = 31 * result + precision
        return result
    }

    override fun toString(): String =
        "FormulaFieldPersistentEntity(" +
            "fieldId=$fieldId, " +
            "documentId=$documentId, " +
            "fontAttr=$fontAttr, " +
            "label=$label, " +
            "formula=$formula, " +
            "precision=$precision)"

    public companion object
}
