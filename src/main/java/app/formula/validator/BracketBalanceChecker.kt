/*
 * Validates a formula by checking round and curly brackets in two independent stack passes,
 * returning Ok only when both kinds balance and BracesNotBalanced otherwise. Because each kind is
 * checked alone, interleaved input such as "({)}" still passes.
 */
package app.formula.validator

import app.formula.validation.FormulaResult
import app.formula.validation.FormulaValidator
import java.util.Stack

/**
 * Checks whether brackets symbols (){} are balanced.
 */
class BracketBalanceChecker(parent: FormulaValidator? = null) : FormulaValidator(parent) {

    override fun checkSequence(value: CharSequence): FormulaResult {
        val isRoundBracketsBalanced = isBalanced(BracketType.ROUND_BRACKETS, value)
        val isCurlyBracketsBalanced = isBalanced(BracketType.CURLY_BRACKETS, value)

        return if (isRoundBracketsBalanced && isCurlyBracketsBalanced) FormulaResult.Ok
        else FormulaResult.BracesNotBalanced
    }

    private fun isBalanced(bracketType: BracketType, value: CharSequence): Boolean {
        val stack = Stack<Char>()

        value.indices.forEach { i ->
            when (value[i]) {

                bracketType.openChar -> stack.push(bracketType.openChar)

                // A closer with nothing open fails at once, so ")(" is rejected although its
                // counts match.
                bracketType.closeChar -> if (stack.isEmpty()) return false else stack.pop()
            }
        }

        // Leftover openers, as in "((x)", mean unbalanced; input with no brackets passes.
        return stack.isEmpty()
    }

    private enum class BracketType(val openChar: Char, val closeChar: Char) {
        ROUND_BRACKETS(openChar = '(', closeChar = ')'),
        CURLY_BRACKETS(openChar = '{', closeChar = '}')
    }
}
