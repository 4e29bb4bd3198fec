package fields

import app.editor.field.Field
import app.editor.field.DomainField as FieldData
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails as ToolData

/**
 * Mutable working state for one reducer run; both maps are keyed by instrument id.
 */
internal class FieldState(
    val fields: MutableMap<String, PageElement<Field<FieldData>>>,
    val tools: MutableMap<String, PageElement<Tool<ToolData>>>
) {

    /**
     * Used only as a capacity hint for the registry maps.
     */
    fun size() = fields.size + tools.size

    // Same fields, keyed by the field's name instead of the element id
    fun getFieldsByName(): Map<String, PageElement<Field<FieldData>>> =
        fields.mapKeys { (_, element) ->
            element.instrument.name
        }
}
