/*
 * Builds OkHttp clients with a 10 MiB disk cache under the app's cache directory, a fallback to
 * stale cached responses when the network fails, and the bearer auth provider's interceptors. The
 * application interceptor wraps every call, while the network interceptors see only requests that
 * reach the network.
 */
package net.dralafen

import android.content.Context
import app.network.auth.BearerAuthProvider
import factory.Factory
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

class OkHttpClientFactory(
    private val bearerAuthProvider: BearerAuthProvider,
    private val context: Context,
) : Factory<OkHttpClient> {
    private val cacheDir: File by lazy { File(context.cacheDir, "http-cache") }

    override fun create(): OkHttpClient {
        // Each create call builds a new client with its own Cache object on the same directory.
        val builder = OkHttpClient.Builder().apply {
            cache(Cache(cacheDir, CACHE_SIZE))
            interceptors().apply {
                add(createCacheInterceptor())
            }
            networkInterceptors().apply {
                add(createNetworkCacheInterceptor())
                addAll(bearerAuthProvider.interceptors())
            }
        }
        return builder
            .build()
    }

    /**
     * This application interceptor runs before the cache lookup. A request that fails on the network
     * is retried accepting a cached response up to 30 days stale.
     */
    private fun createCacheInterceptor(): Interceptor = Interceptor { chain ->
        val request = chain.request()
        try {
            chain.proceed(request)
        } catch (e: IOException) {
            val cacheControl = CacheControl.Builder()
                .maxStale(OFFLINE_CACHE_MAX_STALE_DAYS, TimeUnit.DAYS)
                .build()
            val offlineRequest = request.newBuilder()
                .cacheControl(cacheControl)
                .build()
            // If no usable cached copy exists, this retry goes to the network and its IOException
            // propagates to the caller.
            chain.proceed(offlineRequest)
        }
    }

    private fun createNetworkCacheInterceptor(): Interceptor = Interceptor { chain ->
        val cacheControl = CacheControl.Builder()
            .build()
        chain.proceed(chain.request()).newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", cacheControl.toString())
            .build()
    }
    private companion object {
        /**
         * 10 × 1024 × 1024 = 10,485,760 bytes.
         */
        private const val CACHE_SIZE = 10L * 1024 * 1024
        private const val OFFLINE_CACHE_MAX_STALE_DAYS = 30
    }
}
