/*
 * Pairs field page elements with tool page elements, and as a data class its equality compares
 * both lists.
 */
package app.forms

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails

data class ResultPair(
    val firstItems: List<PageElement<Field<DomainField>>>,
    val secondItems: List<PageElement<Tool<ToolDetails>>>
)
