/*
 * Mirrors DropdownOptionPersistentEntity property for property, so one converts to the other by
 * copying each value.
 */
package app.field.entity

data class DropdownOptionTemporaryEntity(
    override val id: String,
    val documentId: String,
    val fieldId: String,
    override val value: String,
    override val created: Long,
    override val updated: Long
) : DropdownOption {
    companion object
}
