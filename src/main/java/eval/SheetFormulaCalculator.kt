/*
 * Calculates every available formula cell of a sheet and turns the results into page changes.
 * Formulas are evaluated request by request, and a formula already computed inside an earlier
 * request is not requested again. Each result then goes through CellResultBuilder. Formulas that
 * already own a text cell give a rewritten tool, and the rest give a new formula and tool pair.
 */
package eval

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.FormulaField
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails
import java.util.LinkedList

class SheetFormulaCalculator(
    private val evaluator: FormulaEvaluator,
    private val cellBuilder: CellResultBuilder
) {
    private fun buildResult(
        calculated: List<PageElement<Field<FormulaField>>>,
        evaluated: Map<String, EvaluationResult>,
        tools: Map<String, PageElement<Tool<ToolDetails>>>
    ): FormulaResult {
        // The singles list becomes calculatedCells and the values list becomes updatedCells in the
        // result.
        val singles = LinkedList<PageElement<Tool<ToolDetails>>>()
        val formulas = LinkedList<PageElement<Field<FormulaField>>>()
        val values = LinkedList<PageElement<Tool<ToolDetails>>>()
        calculated.forEach { element ->
            val result = evaluated.getValue(element.instrument.name)
            when (val command = cellBuilder.resolveCell(element, result, tools)) {
                is EvalCommand.SingleFormula -> singles += command.value
                is EvalCommand.FormulaWithValues -> {
                    formulas += command.formula
                    values += command.values
                }
            }
        }
        return FormulaResult(
            formulas = formulas,
            calculatedCells = singles,
            updatedCells = values
        )
    }

    /**
     * Unavailable formula cells are neither requested nor written back. They stay in cells, so a
     * formula referencing one still evaluates it inside its own request.
     */
    private fun selectCalculable(cells: Map<String, PageElement<Field<DomainField>>>) = cells.values
        .filter { it.instrument.fieldDetails is FormulaField }
        .map { it as PageElement<Field<FormulaField>> }
        .filter { it.instrument.isAvailable }

    private fun evaluateCells(
        calculated: List<PageElement<Field<FormulaField>>>,
        cells: Map<String, PageElement<Field<DomainField>>>,
        values: Map<String, PageElement<Tool<ToolDetails>>>
    ): Map<String, EvaluationResult> {
        val evaluated = LinkedHashMap<String, EvaluationResult>()
        calculated.forEach { element ->
            if (!evaluated.containsKey(element.instrument.name)) {
                val request = EvalRequest(element, cells, values)
                // putAll also replaces results stored by earlier requests under the same names
                // with this request's values.
                evaluated.putAll(evaluator.evaluate(request).values)
            }
        }
        return evaluated
    }

    fun calculate(input: SheetInput): FormulaResult = if (input.cells.isEmpty()) {
        FormulaResult()
    } else {
        val calculated = selectCalculable(input.cells)
        val evaluated = evaluateCells(calculated, input.cells, input.values)
        buildResult(calculated, evaluated, input.values)
    }
}
