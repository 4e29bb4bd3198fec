/*
 * Stored dropdown field that adds a documentId; data class equality compares all five constructor
 * values.
 */
package app.field.entity

data class DropdownFieldPersistentEntity (
    override val fieldId: String,
    val documentId: String,
    override val label: String,
    override val preSelectedOption: String,
    override val isCustomOptionAllowed: Boolean
) : DropdownField {
    companion object
}
