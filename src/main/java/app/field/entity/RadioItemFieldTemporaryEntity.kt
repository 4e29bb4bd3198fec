/*
 * Temporary radio item with the same eight properties as the stored entity; data class equality
 * requires all of them to match.
 */
package app.field.entity

import rg.Position

data class RadioItemFieldTemporaryEntity (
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
