/*
 * Suspending yes/no check on a string input.
 */
package app.guard

interface AsyncPredicate {
    suspend fun check(input: String): Boolean
}
