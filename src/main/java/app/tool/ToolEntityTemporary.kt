/*
 * Placed tool record carrying a documentId that ToolEntity does not expose.
 */
package app.tool

import rg.Position

/**
 * Never equals a ToolEntityPersistent, even with identical values, since data-class equality
 * compares classes.
 */
data class ToolEntityTemporary(
        override val id: String,
        val documentId: String,
        override val fieldId: String?,
        override val devicePosition: Position,
        override val documentPosition: Position,
        override val page: Int,
        override val type: ToolType,
        override val created: Long,
        override val clientTimestamp: Long
) : ToolEntity {
    companion object
}
