/*
 * Persistent dropdown option whose documentId and fieldId, outside the interface, link it to its
 * document and field.
 */
package app.field.entity

data class DropdownOptionPersistentEntity(
    override val id: String,
    val documentId: String,
    val fieldId: String,
    override val value: String,
    override val created: Long,
    override val updated: Long
) : DropdownOption {
    companion object
}
