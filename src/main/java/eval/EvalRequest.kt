/*
 * Bundles the formula field to evaluate with the field and tool elements it may reference, each
 * looked up by string key.
 */
package eval

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.FormulaField
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails

data class EvalRequest(
    val formula: PageElement<Field<FormulaField>>,
    val fields: Map<String, PageElement<out Field<out DomainField>>>,
    val tools: Map<String, PageElement<out Tool<out ToolDetails>>>
)
