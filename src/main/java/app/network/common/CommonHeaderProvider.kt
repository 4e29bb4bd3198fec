/*
 * Builds the common request headers from the device id, the app uid and the user agent, and reads
 * all three again on every call.
 */
package app.network.common

import analytics2.AppUidProvider
import app.auth2.TokenFlowProvider
import app.http.HeaderName
import app.http.HeadersSource
import app.useragent.UserAgentProvider
import kotlinx.coroutines.rx2.await

class CommonHeaderProvider(
    private val deviceId: TokenFlowProvider,
    private val appsFlyerId: AppUidProvider,
) : HeadersSource {
    private val userAgent: String get() = UserAgentProvider.getUserAgent()

    override suspend fun getHeaders(): Map<HeaderName, String> {
        // Suspends until the token source emits and rethrows its error if it fails, so a header
        // map is never returned without a device id.
        val deviceId = this.deviceId.tokenFlow.await()
        val appsFlyerId = this.appsFlyerId.uid
        val userAgent = this.userAgent
        return mapOf(
            HeaderName.DEVICE_ID to deviceId,
            HeaderName.APPS_FLYER to appsFlyerId,
            HeaderName.USER_AGENT to userAgent
        )
    }
}
