/*
 * Turns each formula's evaluation result into a text cell on the page. A failure is shown as a
 * localized error string and a value as its formatted number. When the formula already links to a
 * tool, resolveCell rewrites that tool's text. Otherwise it builds a new text tool at the
 * formula's position, stores the new tool's id on the formula, and returns both.
 */
package eval

import android.content.Context
import app.editor.field.Field
import app.editor.field.FormulaField
import app.editor.field.PageElement
import app.editor.field.TextSource
import app.editor.field.TextTool
import app.editor.field.Tool
import app.editor.field.ToolDetails
import com.meltadex.android.R

class CellResultBuilder(context: Context) {
    /**
     * NONE skips locking, so this value must be read from one thread at a time; the string is
     * loaded only when the first failure is shown.
     */
    private val errorMessage by lazy(LazyThreadSafetyMode.NONE) {
        context.getString(R.string.create_cf_formula_calculation_error)
    }

    private fun resolveText(result: EvaluationResult): String = when (result) {
        is EvaluationResult.Value -> result.value
        is EvaluationResult.Failure -> errorMessage
    }

    /**
     * The new tool takes its font, position, document, page and editorState from the formula, and
     * its fieldId is the formula element's instrumentId.
     */
    private fun createTextCell(result: EvaluationResult, element: PageElement<Field<FormulaField>>): PageElement<Tool<TextTool>> {
        val text = resolveText(result)
        val details = TextTool(
            fontProperties = element.instrument.fieldDetails.fontProperties,
            isLockedToSigningDate = false,
            data = TextSource.PlainText(text),
            validatorId = TextTool.defaultId
        )
        val tool = Tool(
            position = element.instrument.position,
            toolDetails = details,
            fieldId = element.instrumentId
        )
        return PageElement(
            documentId = element.documentId,
            page = element.page,
            instrument = tool,
            editorState = element.editorState
        )
    }

    /**
     * The cast on the details throws ClassCastException if the linked tool is not a TextTool, so
     * the unchecked cast of the whole element below only runs on a text tool.
     */
    @Suppress("UNCHECKED_CAST")
    private fun updateTextCell(result: EvaluationResult, element: PageElement<Tool<ToolDetails>>): PageElement<Tool<TextTool>> {
        val text = resolveText(result)
        val details = element.instrument.toolDetails as TextTool
        val updatedDetails = details.copy(
            data = TextSource.PlainText(text)
        )
        val tool = element.instrument.copy(toolDetails = updatedDetails)
        return element.copy(instrument = tool) as PageElement<Tool<TextTool>>
    }

    fun resolveCell(
        element: PageElement<Field<FormulaField>>,
        result: EvaluationResult,
        tools: Map<String, PageElement<Tool<ToolDetails>>>
    ): EvalCommand = if (element.instrument.hasToolId) {
        // If hasToolId is true but toolId is null, !! throws; if the id is missing from tools,
        // getValue throws NoSuchElementException.
        val tool = tools.getValue(element.instrument.toolId!!)
        EvalCommand.SingleFormula(updateTextCell(result, tool))
    } else {
        val valueTool = createTextCell(result, element)
        // The formula field stores the new tool's instrumentId as its toolId, and both the changed
        // formula and the new tool are returned.
        val updatedField = element.instrument.copy(toolId = valueTool.instrumentId)
        EvalCommand.FormulaWithValues(
            formula = element.copy(instrument = updatedField),
            values = valueTool
        )
    }
}
