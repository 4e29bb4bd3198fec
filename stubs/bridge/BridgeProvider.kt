// Stand-in for the A/B test service client library (the "bridge" client of com.example.ab_test_api),
// which no registry here serves.
package bridge

import okhttp3.Interceptor

/**
 * The interceptors that sign requests to the A/B test service with the stored key; the stand-in
 * client sends no requests, so there are none.
 */
class BridgeProvider(private val key: String?) {
    fun interceptors(): List<Interceptor> = emptyList()
}
