/*
 * Exposes the provider whose client setting SnHttpClient passes to HttpClient as its engine.
 */
package app.http

interface ClientEnvironment {
    val settings: HttpClientProvider
}
