/*
 * Places a domain field on a page, optionally linked to a tool and guarded by a condition.
 */
package app.editor.field

import app.dependency.ConditionalFieldDependency2

data class Field<out FDetails : DomainField>(
        override val id: String,
        override val position: Position,
        val toolId: String?,
        val name: String,
        val isRequired: Boolean,
        val role: Role2,
        val fieldDetails: FDetails,
        val condition: ConditionalFieldDependency2?,
        val isAvailable: Boolean
) : Instrument {

    /**
     * Both flags are fixed at construction, so a copy recomputes them from the copied values.
     */
    val hasToolId = toolId != null
    val hasCondition = condition != null

    override fun copy(id: String?, position: Position?): Instrument {
        return super<Instrument>.copy(id, position)
    }
}
