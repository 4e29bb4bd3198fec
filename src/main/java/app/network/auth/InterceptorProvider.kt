/*
 * Defines classes that hand OkHttp a list of interceptors, with two helpers that build
 * header-adding interceptors: one from a fixed map, one from a function called per request. Both
 * end in proceedWithHeaders, which copies the request, appends each entry and proceeds.
 */
package app.network.auth

import okhttp3.Interceptor
import okhttp3.Response

interface InterceptorProvider {
    fun interceptors(): List<Interceptor>

    fun headerInterceptor(headers: Map<String, String>): Interceptor = Interceptor { chain ->
        applyHeaders(headers, chain)
    }

    fun dynamicHeaderInterceptor(headers: () -> Map<String, String>): Interceptor {
        return Interceptor { chain -> applyDynamicHeaders(headers, chain) }
    }

    private fun applyHeaders(headers: Map<String, String>, chain: Interceptor.Chain): Response =
        proceedWithHeaders(chain, headers)

    private fun applyDynamicHeaders(headers: () -> Map<String, String>, chain: Interceptor.Chain): Response =
        proceedWithHeaders(chain, headers())

    private fun proceedWithHeaders(
        chain: Interceptor.Chain,
        headers: Map<String, String>
    ): Response {
        val requestBuilder = chain.request().newBuilder()
        // addHeader appends, so a name already on the request appears twice rather than being
        // replaced; an empty map sends the request unchanged.
        headers.forEach { requestBuilder.addHeader(it.key, it.value) }
        return chain.proceed(requestBuilder.build())
    }
}
