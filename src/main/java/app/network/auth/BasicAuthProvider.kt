/*
 * Supplies two OkHttp interceptors: one adds a fixed Basic Authorization header built once from
 * the credentials, the other adds a device-id header read from the token flow on every request.
 */
package app.network.auth

import android.util.Base64
import app.auth2.TokenFlowProvider
import okhttp3.Interceptor

class BasicAuthProvider(
    private val username: String,
    private val password: String,
    private val tokenFlowProvider: TokenFlowProvider,
) : InterceptorProvider {
    override fun interceptors(): List<Interceptor> {
        return arrayListOf(
            basicAuthHeader(username, password),
            deviceIdHeader(),
        )
    }

    private fun basicAuthHeader(username: String, password: String): Interceptor = headerInterceptor(mapOf(
        "Authorization" to "Basic " + Base64.encodeToString(
            "$username:$password".toByteArray(),
            Base64.NO_WRAP
        )
    ))

    private fun deviceIdHeader(): Interceptor = dynamicHeaderInterceptor {
        mapOf("device-id" to tokenFlowProvider.tokenFlow.blockingGet())
    }
}
