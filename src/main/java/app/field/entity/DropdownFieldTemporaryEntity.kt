/*
 * Dropdown field settings carrying fieldId and documentId; data-class equality compares all five
 * properties.
 */
package app.field.entity

data class DropdownFieldTemporaryEntity(
    override val fieldId: String,
    val documentId: String,
    override val label: String,
    override val preSelectedOption: String,
    override val isCustomOptionAllowed: Boolean
) : DropdownField {
    companion object
}
