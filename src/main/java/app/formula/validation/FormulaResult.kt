/*
 * Enumerates formula validation outcomes, each carrying a string resource for its message and an
 * optional argument; only WrongValue sets the argument, to a name.
 */
package app.formula.validation

import com.meltadex.android.R

sealed class FormulaResult(val messageRes: Int, val argument: String?) {

    data object NoOperand : FormulaResult(R.string.formula_error_no_operand, null)
    data object NoOperator : FormulaResult(R.string.formula_error_no_operator, null)
    data object MissingOperator : FormulaResult(R.string.formula_error_missing_operator, null)
    data object BracesNotBalanced : FormulaResult(R.string.formula_error_braces_not_balanced, null)
    data object DivisionByZero : FormulaResult(R.string.formula_error_division_by_zero, null)

    /**
     * This is a plain class, not a data object, so two WrongValue instances with the same name are
     * not equal.
     */
    class WrongValue(name: String) : FormulaResult(R.string.formula_error_wrong_value, name)

    data object Ok : FormulaResult(R.string.empty, null)

    fun isError(): Boolean = this !is Ok
}
