/*
 * Stored checkmark field: a CheckableField plus the documentId it belongs to.
 */
package app.field.entity

data class CheckmarkFieldPersistentEntity(
    override val fieldId: String,
    val documentId: String,
    override val isChecked: Boolean
) : CheckableField {
    companion object
}
