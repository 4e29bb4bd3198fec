/*
 * Holds a condition's outcome as tools added, fields updated and tools removed; each list defaults
 * to empty, so callers pass only what changed.
 */
package app.dependency

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails

data class ConditionResult(
    val addedTools: List<PageElement<out Tool<out ToolDetails>>> = emptyList(),
    val updatedFields: List<PageElement<Field<DomainField>>> = emptyList(),
    val removedTools: List<PageElement<out Tool<out ToolDetails>>> = emptyList()
)
