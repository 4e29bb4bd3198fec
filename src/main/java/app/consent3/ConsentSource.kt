/*
 * Suspending contract that returns all consent records for one user id.
 */
package app.consent3

interface ConsentSource {
    suspend fun fetchConsents(userId: String): List<ConsentRecord>
}
