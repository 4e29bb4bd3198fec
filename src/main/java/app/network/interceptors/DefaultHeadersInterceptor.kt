package app.network.interceptors

import app.network.auth.InterceptorProvider
import app.network.client.WebClientInfo
import okhttp3.Interceptor

class DefaultHeadersInterceptor : InterceptorProvider {

    override val interceptors: List<Interceptor>
        get() = mutableListOf<Interceptor>().apply { createDefaultRequest()?.let(::add) }

    /**
     * Every request gets a JSON Accept header and the client user agent.
     */
    private fun createDefaultRequest(): Interceptor? {
        return buildRequest(
            mapOf(
                "User-Agent" to getUserAgent(),
                "Accept" to "application/json"
            )
        )
    }

    private fun getUserAgent(): String = WebClientInfo.userAgent()
}
