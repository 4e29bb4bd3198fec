package app.formula.validator

import app.formula.validation.FormulaResult
import app.formula.validation.FormulaValidator

/**
 * Checks whether value has 0 on right side of '/' token.
 */
class DivisionByZeroChecker(parent: FormulaValidator? = null) : FormulaValidator(parent) {

    /**
     * Flags any '/' followed by optional whitespace and a zero literal such as "0" or "0.0";
     * values such as "0.5" or "05" are not flagged.
     */
    private val divisionByZeroPattern = """.*/\s*0+(\.0*)?(?![\d.])""".toRegex()

    override fun checkSequence(value: CharSequence) = if (divisionByZeroPattern.containsMatchIn(value)) {
        FormulaResult.DivisionByZero
    } else {
        FormulaResult.Ok
    }
}
