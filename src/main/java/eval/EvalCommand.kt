package eval

import app.editor.field.Field
import app.editor.field.FormulaField
import app.editor.field.PageElement
import app.editor.field.TextTool
import app.editor.field.Tool

/**
 * Sealed so a when over commands must cover both kinds.
 */
sealed interface EvalCommand {
    /**
     * Command holding a single text tool element.
     */
    class SingleFormula(
        val value: PageElement<Tool<TextTool>>,
    ) : EvalCommand

    /**
     * Command holding a formula field element and a text tool element.
     */
    class FormulaWithValues(
        val formula: PageElement<Field<FormulaField>>,
        val values: PageElement<Tool<TextTool>>,
    ) : EvalCommand
}
