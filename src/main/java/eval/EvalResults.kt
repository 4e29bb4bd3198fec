/*
 * Holds an evaluation outcome, a default result plus results keyed by string, and renders the
 * keyed ones as text.
 */
package eval

data class EvalResults(
    val defaultValue: EvaluationResult,
    val values: Map<String, EvaluationResult>
) {

    /**
     * Writes one "key: value" line per entry of values. defaultValue is not printed, and an empty
     * map gives an empty string.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        values.forEach { entry ->
            builder.append(entry.key).append(": ").append(valueToString(entry.value)).append("\n")
        }

        return builder.toString()
    }

    private fun valueToString(result: EvaluationResult) = when (result) {
        EvaluationResult.Failure -> "Error"
        is EvaluationResult.Value -> result.value
    }
}
