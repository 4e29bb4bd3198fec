/*
 * Rejects a formula whose first or last non-whitespace character is in forbiddenTokens, returning
 * NoOperand. Only single characters are compared, so a multi-character forbidden entry never
 * matches.
 */
package app.formula.validator

import app.formula.validation.FormulaResult
import app.formula.validation.FormulaValidator

/**
 * Checks whether first and last tokens are not in [forbiddenTokens].
 * Ignores whitespaces in input string.
 */
class EdgeTokenChecker(
    private val forbiddenTokens: List<String>,
    parent: FormulaValidator? = null
) : FormulaValidator(parent) {

    private val whitespace = """\s""".toRegex()

    private fun removeWhitespace(value: CharSequence) = value.replace(whitespace, "")

    override fun checkSequence(value: CharSequence): FormulaResult {
        val formula = removeWhitespace(value)
        // first() and last() need a non-blank value. For example, forbiddenTokens ["+"] and " +3 "
        // give "+3", whose first token "+" yields NoOperand.
        val firstToken = formula.first().toString()
        val lastToken = formula.last().toString()

        return if (firstToken !in forbiddenTokens && lastToken !in forbiddenTokens) FormulaResult.Ok
        else FormulaResult.NoOperand
    }
}
