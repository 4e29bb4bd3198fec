/*
 * Stored radio item implementing RadioItemField plus documentId; as a data class, its equality and
 * copy cover all eight constructor properties.
 */
package app.field.entity

import rg.Position

data class RadioItemFieldPersistentEntity (
    override val id: String,
    override val fieldId: String,
    val documentId: String,
    override val value: String,
    override val isSelected: Boolean,
    override val created: Long,
    override val devicePosition: Position,
    override val documentPosition: Position,
) : RadioItemField {
    companion object
}
