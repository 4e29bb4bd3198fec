package app.editor.state

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails

/**
 * The tool placed for a field that became available again, with the field as it stands once the
 * tool fills it.
 */
class FreeformAction(
    val action: PageElement<Tool<ToolDetails>>,
    val updatedField: PageElement<Field<DomainField>>,
)
