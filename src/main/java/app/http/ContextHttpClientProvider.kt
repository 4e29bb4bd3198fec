package app.http

import android.content.Context
import ec0.g_2
import ec0.w
import t70.a_2

/**
 * Implementation of [HttpClientProvider] which uses app-specific context to build an instance of [a_2].
 *
 * @param loggingEnabled controls whether network traffic is logged
 * @param context android context
 * @param headers a key-value map of headers to be added to requests
 */
class ContextHttpClientProvider(
        private val loggingEnabled: Boolean,
        private val context: Context,
        headers: Map<String, String>
): HttpClientProvider(headers) {

    /**
     * The client is built on the first read of client and then reused, so later reads get the same
     * instance.
     */
    private val lazyClient by lazy {
        val headers = headers.buildHeaders()

        u70.a_2.a.a {
            b {
                // The component from client() is attached only when logging is enabled. Otherwise
                // the context is not used.
                if (loggingEnabled) {
                    a(client())
                }

                d(headers)
            }
        }
    }

    override val client: a_2
        get() = lazyClient

    private fun client(): w {
        return aa.e_2.a_2(context).b()
    }

    private fun Map<String, String>.buildHeaders(): g_2 {
        val headersBuilder = g_2.a_2()

        // Each map entry is added once, in the map's iteration order.
        forEach { (name, value) -> headersBuilder.a(name, value) }

        return headersBuilder.b()
    }
}
