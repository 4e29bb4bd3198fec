/*
 * Temporary attachment field with the same shape as the stored one, implementing LabeledField.
 */
package app.field.entity

data class AttachmentFieldTemporaryEntity (
    override val fieldId: String,
    val documentId: String,
    override val label: String
) : LabeledField {
    companion object
}
