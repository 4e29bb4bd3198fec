/*
 * Collects the elements touched by a reduction in three maps keyed by instrumentId. It packs their
 * values into an ActionBundle in the order fields, otherFields, tools. The order of elements
 * within each list follows HashMap iteration and is unspecified.
 */
package fields

import document.actions.ActionBundle
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails as ToolData

internal class FieldRegistry(size: Int) {
    val fields: HashMap<String, PageElement<out Instrument>> = HashMap(size)
    val otherFields: HashMap<String, PageElement<out Instrument>> = HashMap(size)
    val tools = HashMap<String, PageElement<out Tool<out ToolData>>>(size)

    fun build(): ActionBundle = ActionBundle(
        fields.values.toList(),
        otherFields.values.toList(),
        tools.values.toList()
    )
}
