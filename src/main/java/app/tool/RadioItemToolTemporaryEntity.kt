/*
 * Temporary radio item record with the same eight fields as the persistent one; as distinct data
 * classes, the two types never compare equal.
 */
package app.tool

import app.position.Position

data class RadioItemToolTemporaryEntity(
    override val id: String,
    override val toolId: String,
    val documentId: String,
    override val value: String,
    override val isSelected: Boolean,
    override val created: Long,
    override val devicePosition: Position,
    override val documentPosition: Position
) : RadioItemTool {
    companion object
}
