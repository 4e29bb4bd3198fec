package eval

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails

/**
 * Snapshot of the current sheet state used as input for formula calculation.
 */
class SheetInput(
    val cells: Map<String, PageElement<Field<DomainField>>>,
    val values: Map<String, PageElement<Tool<ToolDetails>>>
)
