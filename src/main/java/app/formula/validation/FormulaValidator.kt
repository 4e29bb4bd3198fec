package app.formula.validation

/**
 * Validators form a chain; each one falls back to its parent after passing.
 */
abstract class FormulaValidator(private var parent: FormulaValidator? = null) {

    fun setParent(parent: FormulaValidator?) {
        this.parent = parent
    }

    /**
     * The first failing check wins, and the parent runs only if this one returned Ok.
     */
    fun validate(sequence: CharSequence): FormulaResult {
        // First checking the sequence itself
        val final = checkSequence(sequence).takeUnless { it is FormulaResult.Ok }
            // Then recursively checking if parent can still process the sequence
            ?: parent?.validate(sequence)
        // An empty chain or no parent also ends in Ok.
        return final ?: FormulaResult.Ok
    }

    protected abstract fun checkSequence(sequence: CharSequence): FormulaResult
}
