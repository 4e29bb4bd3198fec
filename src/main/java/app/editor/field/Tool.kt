/*
 * Places a tool on a page with its details, an optional field link and creation timestamps.
 */
package app.editor.field

import editor.fields.FieldTypes
import time.Clock

data class Tool<out TDetails : ToolDetails>(
        override val id: String = FieldTypes.generateId(),
        override val position: Position,
        val toolDetails: TDetails,
        val fieldId: String?,
        val created: Long = Clock.now(),
        val clientTimestamp: Long = Clock.now()
) : Instrument {

    /**
     * Blank ids count as no link, unlike Field.hasToolId, which checks only for null.
     */
    val hasFieldId = !fieldId.isNullOrBlank()
    val isComplete = toolDetails.isValid

    override fun copy(id: String?, position: Position?): Instrument {
        return super<Instrument>.copy(id, position)
    }
}
