/*
 * Supplies one OkHttp interceptor built by headerInterceptor from a User-Agent and a JSON Accept
 * header map.
 */
package app.network.interceptors

import app.network.auth.InterceptorProvider
import app.useragent.UserAgentProvider
import okhttp3.Interceptor

class DefaultHeadersInterceptor : InterceptorProvider {

    /**
     * A null from headerInterceptor yields an empty list rather than a null entry.
     */
    override fun interceptors(): List<Interceptor> =
        mutableListOf<Interceptor>().apply { createDefaultRequest()?.let(::add) }

    private fun createDefaultRequest(): Interceptor? {
        return headerInterceptor(
            mapOf(
                "User-Agent" to getUserAgent(),
                "Accept" to "application/json"
            )
        )
    }

    /**
     * Read on each createDefaultRequest call, so every interceptors() call picks up the current
     * value.
     */
    private fun getUserAgent(): String = UserAgentProvider.getUserAgent()
}
