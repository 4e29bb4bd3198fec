package app.http

import t70.a_2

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
    abstract val client : a_2
}
