package app.http

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerInterceptor
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import okhttp3.Headers
import okhttp3.Interceptor

/**
 * Implementation of [HttpClientProvider] which uses app-specific context to build an instance of [HttpClientEngine].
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

        OkHttp.create {
            config {
                // The component from client() is attached only when logging is enabled. Otherwise
                // the context is not used.
                if (loggingEnabled) {
                    addInterceptor(client())
                }

                addInterceptor { chain -> chain.proceed(chain.request().newBuilder().apply { headers.forEach { (name, value) -> addHeader(name, value) } }.build()) }
            }
        }
    }

    override val client: HttpClientEngine
        get() = lazyClient

    private fun client(): Interceptor {
        return ChuckerInterceptor.Builder(context).build()
    }

    private fun Map<String, String>.buildHeaders(): Headers {
        val headersBuilder = Headers.Builder()

        // Each map entry is added once, in the map's iteration order.
        forEach { (name, value) -> headersBuilder.add(name, value) }

        return headersBuilder.build()
    }
}
