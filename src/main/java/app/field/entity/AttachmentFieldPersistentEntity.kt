/*
 * Stored attachment field, a LabeledField that also carries the owning documentId.
 */
package app.field.entity

data class AttachmentFieldPersistentEntity (
    override val fieldId: String,
    val documentId: String,
    override val label: String
) : LabeledField {
    companion object
}
