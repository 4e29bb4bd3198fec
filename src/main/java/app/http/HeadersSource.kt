/*
 * Suspending contract that supplies a map of header kinds to values.
 */
package app.http

interface HeadersSource {
    suspend fun getHeaders(): Map<HeaderName, String>
}
