/*
 * Common shape of a placed tool: kind, page, optional field, two positions and times.
 */
package app.tool

import rg.Position

interface ToolEntity {
    val id: String
    val page: Int
    val fieldId: String?
    val type: ToolType
    val devicePosition: Position
    val documentPosition: Position
    val created: Long
    val clientTimestamp: Long
}
