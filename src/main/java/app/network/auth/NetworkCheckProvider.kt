/*
 * Fails a request before it is sent when the context reports no network transport, and otherwise
 * forwards it unchanged.
 */
package app.network.auth

import android.content.Context
import app.errors2.WrappedFailure
import app.util2.hasNetworkTransport
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class NetworkCheckProvider(private val context: Context) : InterceptorProvider {
    override fun interceptors(): List<Interceptor> {
        return listOf(Interceptor { chain -> checkNetworkAndProceed(this, chain) })
    }

    private fun checkNetworkAndProceed(provider: NetworkCheckProvider, chain: Interceptor.Chain): Response {
        // Throwing here stops the chain, so later interceptors and the network call never run and
        // the caller receives WrappedFailure.
        if (!provider.context.hasNetworkTransport()) throw WrappedFailure(null)
        val request: Request = chain.request()
        return chain.proceed(request)
    }
}
