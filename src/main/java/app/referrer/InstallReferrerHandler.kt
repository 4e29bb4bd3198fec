/*
 * Reads the Play install referrer once and turns it into a document id. createReferrerSingle
 * stores the subscriber's emitter and connects the client. The setup callback then reads the
 * referrer and parses its utm parameters. When the term is an import action, it resolves the
 * campaign into a document id. Every failure along the way is reported as an error through the
 * same emitter. dispose closes the connection and drops the emitter, so callbacks that arrive
 * later emit nothing.
 */
package app.referrer

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util2.isImportAction
import app.util2.subscribeSingle
import app.prefs.AppPreferences
import app.reactive.Flow
import io.reactivex.ObservableEmitter
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import java.net.URLDecoder

class InstallReferrerHandler(
    context: Context,
    private val campaignResolver: CampaignResolver,
    private val timestampStore: AppPreferences
) {
    /**
     * This is null before any subscription and after dispose. Each new subscription replaces it,
     * so only the latest subscriber receives results.
     */
    private var emitter: ObservableEmitter<String>? = null
    private val client: InstallReferrerClient = InstallReferrerClient.newBuilder(context).build()

    private fun connect() {
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerServiceDisconnected() {
                throwAnError(ServiceDisconnectedException())
            }

            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                // Any response code not listed here leaves the stream with no emission at all.
                when (responseCode) {
                    InstallReferrerResponse.OK -> processReferrerReady()
                    InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> throwAnError(FeatureNotSupportedException())
                    InstallReferrerResponse.SERVICE_UNAVAILABLE -> throwAnError(ServiceUnavailableException())
                    InstallReferrerResponse.DEVELOPER_ERROR -> throwAnError(RuntimeException("Developer error"))
                    InstallReferrerResponse.PERMISSION_ERROR -> throwAnError(RuntimeException("Permission required"))
                }
            }
        })
    }

    private fun processReferrerReady() {
        val client = client

        if (!client.isReady) {
            throwAnError(RuntimeException("Client was not ready"))
            return
        }

        val response = client.installReferrer

        // -1 means no install begin timestamp has been stored yet
        if (timestampStore.getLastSyncTime() != -1L) {
            throwAnError(RuntimeException("Timestamp not equals"))
            return
        }

        val referrer = response.installReferrer

        if (referrer.isNullOrBlank()) {
            throwAnError(UnsupportedUrlException(referrer))
            return
        } else {
            // The timestamp is saved only after a non-blank referrer has been found, and before
            // parsing, so a later parse error still counts as handled.
            timestampStore.setLastSyncTime(response.installBeginTimestampServerSeconds)
            handleReferrer(referrer)
        }
    }

    private fun handleReferrer(url: String) {
        // This check ignores case, but the map lookups below do not. For example, "UTM_TERM=a&..."
        // passes here and then fails the null check.
        if (isCampaignLink(url)) {
            val data = HashMap<String, String>()

            // For example, "utm_term=a&utm_content=b&utm_campaign=c" gives three entries. A
            // parameter with no "=" maps to an empty string, and for a repeated key the last value
            // wins.
            url.split("&")
                .map { param -> param.split("=").toTypedArray() }
                .forEach { array -> data[URLDecoder.decode(array[0], "UTF-8")] = URLDecoder.decode(array.getOrElse(1) { "" }, "UTF-8") }

            val term = data["utm_term"]
            val content = data["utm_content"]
            val campaign = data["utm_campaign"]
            if (term == null || content == null || campaign == null) {
                throwAnError(UnsupportedUrlException(url))
                return
            }

            // The utm_term value is treated as an Intent action, and only import actions go on.
            if (Intent(term).isImportAction()) {
                campaignResolver.resolveCampaign(campaign, content).subscribeSingle(
                    ::provideMeltadexDocumentId,
                    ::throwAnError
                )
            } else {
                throwAnError(IllegalArgumentException("Integration supports only document import"))
            }
        } else {
            throwAnError(UnsupportedUrlException(url))
        }
    }

    private fun provideMeltadexDocumentId(documentId: String) {
        // It emits a single id and then completes, so the stream behaves like a Single.
        emitter?.onNext(documentId)
        emitter?.onComplete()
    }

    private fun throwAnError(throwable: Throwable) {
        // Errors are dropped when there is no emitter or the subscriber has already disposed.
        emitter?.takeIf { !it.isDisposed() }?.onError(throwable)
    }

    private fun isCampaignLink(url: String): Boolean {
        return url.contains("utm_term", ignoreCase = true) &&
                url.contains("utm_content", ignoreCase = true) &&
                url.contains("utm_campaign", ignoreCase = true)
    }

    private class ServiceUnavailableException : Throwable()

    private class FeatureNotSupportedException : Throwable()

    private class ServiceDisconnectedException() : Throwable()

    private class UnsupportedUrlException(url: String?) : IllegalArgumentException("The received url is not supported. Url: $url")

    fun dispose() {
        client.endConnection()
        emitter = null
    }

    fun isPlayStoreUri(uri: Uri?): Boolean {
        // A null uri or host gives false. Otherwise it is true only for the host
        // com.android.vending, ignoring case.
        return uri?.host?.equals("com.android.vending", ignoreCase = true) ?: false
    }

    fun createReferrerSingle(): Flow<String> {
        return Flow.create { emitter ->
            this.emitter = emitter
            // A new connection is started for each subscription.
            connect()
        }
    }
}
