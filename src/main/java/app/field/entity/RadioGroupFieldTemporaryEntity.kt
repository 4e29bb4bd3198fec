/*
 * Pairs a radio group's fieldId with its documentId as an immutable value object. Equality and
 * hashing use both ids.
 */
package app.field.entity

public class RadioGroupFieldTemporaryEntity(
    override val fieldId: String,
    public val documentId: String
) : RadioGroupField {

    /**
     * Matches only the same class, so a persistent group with the same two ids is not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RadioGroupFieldTemporaryEntity) return false

        if (fieldId != other.fieldId) return false
        if (documentId != other.documentId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fieldId.hashCode()
        result = 31 * result + documentId.hashCode()
        return result
    }

    override fun toString(): String =
        "RadioGroupFieldTemporaryEntity(" +
            "fieldId=$fieldId, " +
            "documentId=$documentId)"

    public companion object
}
