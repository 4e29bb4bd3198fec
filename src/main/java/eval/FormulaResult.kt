package eval

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails

/**
 * Aggregated formula evaluation result grouped by action type.
 */
class FormulaResult(
    val formulas: List<PageElement<Field<DomainField>>> = emptyList(),
    val calculatedCells: List<PageElement<Tool<ToolDetails>>> = emptyList(),
    val updatedCells: List<PageElement<Tool<ToolDetails>>> = emptyList()
)
