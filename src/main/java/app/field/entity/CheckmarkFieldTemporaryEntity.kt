/*
 * Temporary checkmark field with the same properties as the stored one.
 */
package app.field.entity

data class CheckmarkFieldTemporaryEntity(
    override val fieldId: String,
    val documentId: String,
    override val isChecked: Boolean
) : CheckableField {
    companion object
}
