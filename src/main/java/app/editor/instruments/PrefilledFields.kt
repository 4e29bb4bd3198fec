/*
 * Pairs the fields and tools produced by splitting prefilled fields so one call can return both.
 */
package app.editor.instruments

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails

internal data class PrefilledFields(
    val fields: List<PageElement<Field<DomainField>>>,
    val tools: List<PageElement<Tool<ToolDetails>>>,
)
