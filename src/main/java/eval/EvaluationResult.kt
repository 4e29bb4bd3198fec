/*
 * The outcome of evaluating one formula: a formatted number string, or a failure.
 */
package eval

sealed interface EvaluationResult {
    data class Value(val value: String) : EvaluationResult

    object Failure : EvaluationResult
}
