/*
 * Provides one OkHttp interceptor that refreshes the access token when a failed response maps to
 * ServerBusyError, then proceeds again with a new Bearer Authorization header. Without a fresh
 * token, or on any other error, the first response is returned as is.
 */
package app.network.interceptors

import app.errors3.ErrorMapper
import app.errors2.ServerBusyError
import app.network.auth.InterceptorProvider
import auth2.TokenRefresher
import okhttp3.Interceptor
import okhttp3.Response

class TokenAuthInterceptor(
    private val tokenStore: TokenRefresher,
    private val errorMapper: ErrorMapper
) : InterceptorProvider {

    override fun interceptors(): List<Interceptor> =
        mutableListOf<Interceptor>().apply {
            createInterceptor()?.let(::add)
        }

    private fun createInterceptor(): Interceptor? = Interceptor { chain ->
        intercept(chain)
    }

    private fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var response = chain.proceed(request)
        // Refreshes the token and retries the request once
        if (!response.isSuccessful && errorMapper.mapResponseError(response) is ServerBusyError) {
            val accessToken = tokenStore.refreshAccessToken()
            if (accessToken != null) {
                // Removing the header before adding it keeps a single Authorization header,
                // because addHeader alone would append a second one.
                request = request.newBuilder()
                    .removeHeader("Authorization")
                    .addHeader("Authorization", "Bearer ${accessToken.accessToken}")
                    .build()
                // The first response is closed before this second proceed call.
                response.close()
                // The retry's response is returned whatever its status; no further retry follows.
                response = chain.proceed(request)
            }
        }
        return response
    }
}
