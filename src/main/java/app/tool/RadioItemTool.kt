/*
 * Read-only contract for one radio option: value, selection, creation stamp and two positions.
 */
package app.tool

import app.position.Position

interface RadioItemTool {
    val id: String
    val toolId: String
    val value: String
    val isSelected: Boolean
    val created: Long
    val devicePosition: Position
    val documentPosition: Position
}
