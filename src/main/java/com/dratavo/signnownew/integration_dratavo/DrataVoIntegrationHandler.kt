/*
 * Reads the install referrer and, when it has utm_term, utm_content and utm_campaign parameters,
 * asks the repository to import the named document. The lambda passed in observeDocumentId stores
 * the emitter and only then connects the referrer client. The connection callback then leads to
 * checkInstallReferrer, processReferrerUrl and the import. Every failure goes through throwAnError
 * and the imported id through provideMeltadexDocumentId, and both do nothing once disconnect
 * clears the emitter. A saved install timestamp marks the referrer as handled, so later attempts
 * report an error instead of importing again.
 */
package com.dratavo.signnownew.integration_dratavo

import android.content.Context
import android.content.Intent
import android.net.Uri

import bn.k_2
import bn.l_2

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails

import prefs.ReferrerPreferences

import java.net.URLDecoder

import utils.ContactPickerHelper
import utils.containsParam
import utils.subscribeBy

import mt.c_2

/**
 * This class is used to handle import of the document from DrataVo to MeltaDex
 */
class DrataVoIntegrationHandler(
    context: Context, private val drataVoRepository: DrataVoRepository,
    private val referrerPreferences: ReferrerPreferences
) : c_2 {

    /**
     * Built from the constructor context, but no connection opens until the lambda in
     * observeDocumentId runs.
     */
    private val referrerClient: InstallReferrerClient = InstallReferrerClient.newBuilder(context).build()
    /**
     * Set by observeDocumentId and cleared by disconnect; results and errors are dropped while it
     * is null.
     */
    private var emitter: l_2<String>? = null

    private class WrongUrlException(url: String?): IllegalArgumentException("The received url is not supported. Url: $url")
    private class ReferralApiNotSupported: Throwable()
    private class ConnectionCouldNotBeEstablished: Throwable()
    private class ConnectionInterrupted: Throwable()

    private fun connectReferrerClient() {
        referrerClient.startConnection(object : InstallReferrerStateListener {
            // Only OK continues to reading the referrer; a code not listed here is ignored and
            // delivers nothing.
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> checkInstallReferrer()
                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED ->
                        throwAnError(ReferralApiNotSupported())
                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE ->
                        throwAnError(ConnectionCouldNotBeEstablished())
                    InstallReferrerClient.InstallReferrerResponse.PERMISSION_ERROR ->
                        throwAnError(RuntimeException("Permission required"))
                    InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR ->
                        throwAnError(RuntimeException("Developer error"))
                }
            }

            // Reported as a failure even after a result, but throwAnError skips it when f()
            // returns true.
            override fun onInstallReferrerServiceDisconnected() {
                throwAnError(ConnectionInterrupted())
            }
        })
    }

    private fun checkInstallReferrer() {
        if(referrerClient.isReady.not()) {
            throwAnError(RuntimeException("Client was not ready"))
            return
        }
        val referrerDetails: ReferrerDetails = referrerClient.installReferrer

        // A stored timestamp other than -1 means a referrer was already handled
        if (referrerPreferences.lastInstallTimestamp() != -1L) {
            throwAnError(RuntimeException("Timestamp not equals"))
            return
        }

        val referrerUrl = referrerDetails.installReferrer

        // A null or blank referrer fails before the timestamp is saved, so a later attempt can
        // still succeed.
        if (referrerUrl.isNullOrBlank()) {
            throwAnError(WrongUrlException(referrerUrl))
        } else {
            // Saved before parsing, so a failure in processReferrerUrl or in the import still
            // counts as handled and the check above rejects later attempts.
            referrerPreferences.saveInstallTimestamp(referrerDetails.installBeginTimestampServerSeconds)
            processReferrerUrl(referrerUrl)
        }
    }

    private fun processReferrerUrl(referrerUrl: String) {
        val hasParams = hasUtmParams(referrerUrl)

        if (hasParams) {
            // For example "utm_term=a&utm_content=b&utm_campaign=pdf" maps utm_term to a,
            // utm_content to b and utm_campaign to pdf. A pair without "=" maps its key to an
            // empty string, and a repeated key keeps its last value.
            val referrer = referrerUrl.split("&")
                .toTypedArray()

            val referrerMap = HashMap<String, String>()
            referrer.forEach {
                val items = it.split("=")
                    .toTypedArray()

                referrerMap[URLDecoder.decode(items[0], "UTF-8")] =
                    URLDecoder.decode(items.getOrElse(1) { "" }, "UTF-8")
            }

            // getValue throws if a key is absent from the map.
            val intent = referrerMap.getValue("utm_term")
            val docId = referrerMap.getValue("utm_content")
            val fileType = referrerMap.getValue("utm_campaign")

            // utm_term becomes the intent action, and only actions that
            // ContactPickerHelper.isDocumentImportIntent accepts start the import.
            if (ContactPickerHelper.isDocumentImportIntent(Intent(intent))) {
                drataVoRepository.importDocument(fileType, docId)
                    .subscribeBy(::provideMeltadexDocumentId, ::throwAnError)
            } else {
                throwAnError(IllegalArgumentException("Integration supports only document import"))
            }
        } else {
            throwAnError(WrongUrlException(referrerUrl))
        }
    }

    /**
     * Passes the id to the emitter through d, then calls onComplete; does nothing when no emitter
     * is stored.
     */
    private fun provideMeltadexDocumentId(docId: String) {
        emitter?.d(docId)
        emitter?.onComplete()
    }

    private fun throwAnError(err: Throwable) {
        // Skipped when no emitter is stored or when f() returns true.
        emitter?.takeIf { it.f().not() }?.a(err)
    }

    /**
     * All three parameters are required; missing any one leads to WrongUrlException.
     */
    private fun hasUtmParams(referrerUrl: String) = referrerUrl.containsParam("utm_term")
        && referrerUrl.containsParam("utm_content")
        && referrerUrl.containsParam("utm_campaign")

    fun disconnect() {
        referrerClient.endConnection()
        emitter = null
    }

    fun observeDocumentId(): k_2<String> {
        // Each time this lambda runs, it replaces the stored emitter and opens a new connection,
        // so only the latest emitter receives results.
        return k_2.s { emitter ->
            this.emitter = emitter
            connectReferrerClient()
        }
    }

    /**
     * Compares the host ignoring case; a null uri or host yields false.
     */
    fun isFromPlayStore(uri: Uri?): Boolean = uri?.host?.equals("com.android.vending", true)
        ?: false
}
