package app.formula.validator

import app.formula.validation.FormulaResult
import app.formula.validation.FormulaValidator

/**
 * Checks whether value has 0 on right side of '/' token.
 */
class DivisionByZeroChecker(parent: FormulaValidator? = null) : FormulaValidator(parent) {

    /**
     * Flags any '/' followed by optional whitespace and '0', so "a / 0.5" and "a / 05" are also
     * flagged.
     */
    private val divisionByZeroPattern = """.*/\s*0""".toRegex()

    override fun checkSequence(value: CharSequence) = if (divisionByZeroPattern.containsMatchIn(value)) {
        FormulaResult.DivisionByZero
    } else {
        FormulaResult.Ok
    }
}
