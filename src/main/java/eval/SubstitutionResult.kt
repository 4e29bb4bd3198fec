/*
 * The result of filling placeholders: the finished expression, or unresolved.
 */
package eval

internal sealed interface SubstitutionResult {
    class Resolved(val value: String) : SubstitutionResult
    object Unresolved : SubstitutionResult
}
