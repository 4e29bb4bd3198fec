package eval

import app.editor.field.Field
import app.editor.field.FormulaField
import app.editor.field.PageElement
import java.util.Stack

/**
 * Recursive evaluation state: the requested formula, the stack of formulas
 * being evaluated, the known values and the results so far.
 */
internal class EvalState(
    val requestedFormula: PageElement<Field<FormulaField>>,
    val evalStack: Stack<PageElement<Field<FormulaField>>>,
    val valueMap: Map<String, String>,
    val results: MutableMap<String, EvaluationResult> // Map(fieldName -> value)
) {

    /**
     * Debug text only; results is not printed. Stack entries are listed bottom first.
     */
    override fun toString(): String {
        val builder = StringBuilder()
            .append("requestedFormula: name=" + requestedFormula.instrument.name + ";" + " formula=" + requestedFormula.instrument.fieldDetails.formula + "\n")

        val evalStackStrs = evalStack.toList().map { element ->
            "<fName=" + element.instrument.name + "; " + "formula=" + element.instrument.fieldDetails.formula + ">"
        }

        builder.append("evalStack: ").append(evalStackStrs).append("\n")
        builder.append("valueMap: ").append(valueMap)

        return builder.toString()
    }
}
