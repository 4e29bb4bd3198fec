/*
 * Builds a single OkHttpClient with 30-second connect and read timeouts. The given interceptors
 * are added in list order as application interceptors.
 */
package app.errors3

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class ClientHolder(
    interceptors: List<Interceptor>,
) {
    private val connectTimeoutSeconds = 30L
    private val readTimeoutSeconds = 30L

    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(connectTimeoutSeconds, java.util.concurrent.TimeUnit.SECONDS)
        .readTimeout(readTimeoutSeconds, java.util.concurrent.TimeUnit.SECONDS)
        .apply { interceptors.forEach { addInterceptor(it) } }
        .build()
}
