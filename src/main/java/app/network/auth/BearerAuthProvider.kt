/*
 * Adds a Bearer Authorization header with the provider's access token to each request that lacks
 * one, then passes the request on down the chain.
 */
package app.network.auth

import app.token.TokenProvider
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class BearerAuthProvider(
    private val tokenProvider: TokenProvider,
) : InterceptorProvider {
    override fun interceptors(): List<Interceptor> = arrayListOf(
        bearerInterceptor(tokenProvider),
    )

    private fun bearerInterceptor(tokenProvider: TokenProvider): Interceptor {
        return Interceptor { chain -> addBearerToken(tokenProvider, chain) }
    }

    private fun addBearerToken(tokenProvider: TokenProvider, chain: Interceptor.Chain): Response {
        var request: Request = chain.request()
        // A request that already carries Authorization goes on unchanged, so a header the caller
        // set is never overwritten; accessToken is read again for every request.
        if (request.header("Authorization") == null) {
            request = request.newBuilder()
                .addHeader("Authorization", "Bearer " + tokenProvider.accessToken)
                .build()
        }
        return chain.proceed(request)
    }
}
