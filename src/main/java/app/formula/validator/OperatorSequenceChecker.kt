package app.formula.validator

import app.formula.validation.FormulaResult
import app.formula.validation.FormulaValidator
import com.meltadex.network.responses.document.fields.FormulaToTreeParserV2

/**
 * Returns NoOperand or MissingOperator result if operator sequence is in wrong order for:
 *
 * 1. Operand and opening bracket on his right (missing symbol in between)
 * 2. Opening bracket and non-operand or non-opening-bracket on his right (missing symbol in between).
 *    Opening bracket is allowed to the left of opening bracket (nesting).
 * 3. Closing bracket and operand on his right (missing symbol in between)
 * 4. Operator and non-operand or non-opening-bracket
 *    (missing symbol in between or he has no operands)
 */
class OperatorSequenceChecker(
    private val operators: List<String>,
    parent: FormulaValidator? = null
) : FormulaValidator(parent) {

    /**
     * Anything that is not a bracket or a listed operator counts as an operand.
     */
    private fun isOperand(value: String) = value != "(" && value != ")" && value !in operators

    private fun isOperandBeforeOpening(value: String, nextValue: String) =
        isOperand(value) && (isOperand(nextValue) || nextValue == "(")

    private fun isOpenParenInvalid(value: String, nextValue: String) =
        value == "(" && (!isOperand(nextValue) && nextValue != "(")

    /**
     * The nextValue != ")" part is always true once isOperand(nextValue) holds.
     */
    private fun isCloseParenInvalid(value: String, nextValue: String) = value == ")" && isOperand(nextValue) && nextValue != ")"

    private fun isOperatorInvalid(value: String, nextValue: String) =
        value in operators && (!isOperand(nextValue) && nextValue != "(")

    override fun checkSequence(value: CharSequence): FormulaResult {
        val formulaElements = FormulaToTreeParserV2.splitByTokens(value)
        var result: FormulaResult = FormulaResult.Ok
        // Stops at the first failing adjacent pair; the last element has no right neighbour and is
        // not checked here.
        for ((i, element) in formulaElements.withIndex()) {
            if (i + 1 < formulaElements.size) {
                val nextElement = formulaElements[i + 1]

                // Rules are tried in this order, so the first matching rule decides which result a
                // pair gives.
                result = when {
                    // Two operands in a row, or an operand followed by "(", means an operator is
                    // missing, e.g. "a (".
                    isOperandBeforeOpening(value = element, nextValue = nextElement) -> FormulaResult.MissingOperator
                    // "(" must be followed by an operand or another "(", so "()" and "(+" fail.
                    isOpenParenInvalid(value = element, nextValue = nextElement) -> FormulaResult.NoOperand
                    isCloseParenInvalid(value = element, nextValue = nextElement) -> FormulaResult.MissingOperator
                    // An operator followed by ")" or another operator lacks its right operand,
                    // e.g. "a + )".
                    isOperatorInvalid(value = element, nextValue = nextElement) -> FormulaResult.NoOperand
                    else -> FormulaResult.Ok
                }

                if (result !is FormulaResult.Ok) {
                    break
                }
            }
        }

        return result
    }
}
