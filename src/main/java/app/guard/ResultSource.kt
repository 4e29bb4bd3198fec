/*
 * Suspending supplier of a boolean outcome.
 */
package app.guard

interface ResultSource {
    suspend fun fetch(): Boolean
}
