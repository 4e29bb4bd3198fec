package eval

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails

/**
 * Holds the field and tool elements of an evaluation, keyed by string.
 */
internal class EvalContext(
    val fields: Map<String, PageElement<out Field<out DomainField>>>,
    val tools: Map<String, PageElement<out Tool<out ToolDetails>>>
)
