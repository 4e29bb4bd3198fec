package app.appsflyer2

import android.annotation.SuppressLint
import android.content.Context
import analytics2.AppUidProvider
import app.logging.Log2
import app.network.api.MeltaDexApiService
import app.reporting.ErrorReporter
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.meltadex.network.responses.AccessToken
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class AppsFlyerDataSender(
    private val appUidProvider: AppUidProvider,
    private val context: Context,
    private val backendApi: MeltaDexApiService,
    private val crashReporter: ErrorReporter
) {
    /**
     * Sends AppsFlyer data to the backend unless the token belongs to an SSO or support session.
     */
    @SuppressLint("CheckResult")
    fun send(token: AccessToken) {
        // SSO and support sessions get an already-completed placeholder so the same error handler
        // path is used.
        val request = when {
            shouldSendData(token) -> buildSendRequest()
            else -> Observable.just(true)
        }

        // Errors are logged and reported to the crash reporter, never rethrown to the caller.
        request.subscribe({}, ::handleRequestError)
    }

    private fun shouldSendData(token: AccessToken) = !token.isSSO && !token.isSupport

    /**
     * getAdvertisingIdInfo blocks, so it runs inside the deferred call rather than on the caller's
     * thread.
     */
    private fun buildSendRequest() = Observable.fromCallable {
        // The uid from appUidProvider is passed in the accessToken slot and sent as the first
        // argument of trackAppsFlyer.
        DeviceIdentity(appUidProvider.uid, AdvertisingIdClient.getAdvertisingIdInfo(context).id, "9.6.0")
    }.flatMap {
        backendApi.trackAppsFlyer(it.accessToken, it.advertisingId, it.appVersion)
    }.subscribeOn(Schedulers.io())

    private fun handleRequestError(e: Throwable) {
        Log2.error(Log2.simpleNameOf(this), "Error while sending AppsFlyer data to backend", e)
        crashReporter.recordException(e)
    }

    class DeviceIdentity(val accessToken: String, val advertisingId: String?, val appVersion: String)
}
