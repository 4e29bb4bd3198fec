package app.http

import io.ktor.client.engine.HttpClientEngine

/**
 * A common abstraction used to provide an HTTP client.
 *
 * @param headers a key-value map of headers to be added to requests
 */
abstract class HttpClientProvider(
        protected val headers: Map<String, String>
) {

    /**
     * Subclasses decide how and when the client is built.
     */
    abstract val client : HttpClientEngine
}
