/*
 * Describes the inputs FieldReducer accepts. One input is a full initial set of fields and tools.
 * The others link one field to a tool or unlink it. The field-level changes also carry the initial
 * lists, and the reducer rebuilds its working state from those lists before applying the change.
 */
package fields

import app.editor.field.Field
import app.editor.field.DomainField as FieldData
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails as ToolData

sealed interface Change {

    data class InitialSetup(
        val fields: List<PageElement<Field<FieldData>>>,
        val tools: List<PageElement<Tool<ToolData>>>,
    ) : Change

    /**
     * Shared parent, so the reducer can pass either field change's field as the default field in a
     * single branch.
     */
    sealed interface FieldChange : Change {
        val field: PageElement<Field<FieldData>>
    }

    data class FieldUpdated(
        override val field: PageElement<Field<FieldData>>,
        val tool: PageElement<Tool<ToolData>>,
        val initialFields: List<PageElement<Field<FieldData>>>,
        val initialTools: List<PageElement<Tool<ToolData>>>
    ) : FieldChange

    data class FieldCleared(
        override val field: PageElement<Field<FieldData>>,
        val tool: PageElement<Tool<ToolData>>,
        val initialFields: List<PageElement<Field<FieldData>>>,
        val initialTools: List<PageElement<Tool<ToolData>>>
    ) : FieldChange
}
