/*
 * Radio item record implementing RadioItemTool and adding documentId; the generated equals,
 * hashCode and copy cover all eight constructor values.
 */
package app.tool

import app.position.Position

data class RadioItemToolPersistentEntity(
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
