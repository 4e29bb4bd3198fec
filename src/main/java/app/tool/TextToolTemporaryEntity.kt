/*
 * Text tool values bound to a document; timestamp defaults to null, isDateLocked to false.
 */
package app.tool

import rg.TextStyle

/**
 * Never equals TextToolPersistentEntity, even with identical values.
 */
data class TextToolTemporaryEntity(
        override val toolId: String,
        val documentId: String,
        override val fontAttr: TextStyle,
        override val validatorId: String,
        override val value: String,
        override val timestamp: Long? = null,
        override val isDateLocked: Boolean = false
) : TextTool {
    companion object
}
