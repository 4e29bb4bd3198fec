/*
 * Checks a formula expression against a fixed sequence of six validators, each given the next one
 * as its parent. The names list goes to the two checkers that take it. Blank input returns
 * MissingOperator without reaching any validator.
 */
package app.validation3

import app.formula.validation.FormulaResult
import app.formula.validation.FormulaValidator
import app.formula.validator.BracketBalanceChecker
import app.formula.validator.DivisionByZeroChecker
import app.formula.validator.EdgeTokenChecker
import app.formula.validator.FirstTokenParser
import app.formula.validator.OperandOnlyChecker
import app.formula.validator.OperatorSequenceChecker

internal class ValidatorChain(private val names: List<String>) {

    private val validators =
        listOf<FormulaValidator>(
            BracketBalanceChecker(),
            DivisionByZeroChecker(),
            FirstTokenParser(),
            EdgeTokenChecker(names),
            OperandOnlyChecker(),
            OperatorSequenceChecker(names)
        )

    // Links every validator to the next one; validation starts at the head of the chain.
    private val chain by lazy {
        // The last validator gets null as its parent, which ends the chain. The linking runs once,
        // on the first validate call with non-blank input.
        validators.forEachIndexed { index, validator ->
            validator.setParent(validators.getOrNull(index + 1))
        }
        validators.first()
    }

    fun validate(expression: CharSequence): FormulaResult =
        if (expression.isBlank()) FormulaResult.MissingOperator else chain.validate(expression)
}
