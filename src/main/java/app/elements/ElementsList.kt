/*
 * Holds a document's page elements split into fields and tools, each typed by its own domain or
 * details parameter.
 */
package app.elements

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails

public data class ElementsList<FD : DomainField, TD : ToolDetails>(
    val fields: List<PageElement<Field<FD>>>,
    val tools: List<PageElement<Tool<TD>>>,
)
