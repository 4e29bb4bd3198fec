/*
 * Returns NoOperator when the formula contains none of + * / - and Ok otherwise.
 */
package app.formula.validator

import app.formula.validation.FormulaResult
import app.formula.validation.FormulaValidator

/**
 * Returns NoOperator result if sequence contains non-operator elements only.
 */
class OperandOnlyChecker(parent: FormulaValidator? = null) : FormulaValidator(parent) {

    private val operandPattern = """[^+*/\-]+""".toRegex()

    /**
     * matches needs the whole string to fit, so "42" gives NoOperator, "a+b" gives Ok, and an
     * empty string gives Ok.
     */
    override fun checkSequence(value: CharSequence) =
        if (value matches operandPattern) FormulaResult.NoOperator else FormulaResult.Ok
}
