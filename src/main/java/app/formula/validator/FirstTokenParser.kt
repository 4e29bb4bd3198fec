/*
 * Erases every token that splitByTokens recognizes from the formula and reports the first leftover
 * fragment as WrongValue, or Ok when nothing but whitespace remains.
 */
package app.formula.validator

import app.formula.validation.FormulaResult
import app.formula.validation.FormulaValidator
import com.meltadex.network.responses.document.fields.FormulaToTreeParserV2

/**
 * Removes the known tokens from formula,
 * returning WrongValue result if not empty value is found.
 */
class FirstTokenParser(parent: FormulaValidator? = null) : FormulaValidator(parent) {

    override fun checkSequence(value: CharSequence): FormulaResult {
        // Each token's occurrences are all replaced by a space, which keeps neighbouring leftovers
        // apart for the split below.
        val rawValue = FormulaToTreeParserV2.splitByTokens(value).fold(value.toString()) { acc, token ->
            acc.replace(token, " ")
        }

        return if (rawValue.isBlank()) {
            FormulaResult.Ok
        } else {
            val valueName = rawValue.split(" ").first { it.isNotEmpty() }
            FormulaResult.WrongValue(valueName)
        }
    }
}
