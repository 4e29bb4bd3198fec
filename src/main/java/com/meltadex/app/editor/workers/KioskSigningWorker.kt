/*
 * Uploads the tools of a kiosk-signed document from a JSON file named in the work input, then
 * deletes that file. createWork reads and parses the file on the IO scheduler, re-encrypts every
 * signature image, and sends the rebuilt ToolsBody through signingApi. On success it dispatches
 * KioskSignedEvent; on any error it dispatches events, may show an error notification, reports to
 * analytics and returns failure. Work must be enqueued with buildWorkData so the input keys match
 * the lazy readers.
 */
package com.meltadex.app.editor.workers

import android.content.Context
import android.util.Base64
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.Gson
import com.meltadex.android.R
import com.meltadex.network.body.document.metadata.tools.KioskToolsJson
import com.meltadex.network.body.document.metadata.tools.SignatureToolBody
import com.meltadex.network.body.document.metadata.tools.ToolsBody
import crypto.CipherUtil
import app.document.sync.DocumentToolsUpdater
import app.errors2.ErrorWrapper
import app.errors2.RetryableError
import app.media.ResourceDispatcher
import app.events2.PlainEvent
import app.folders3.DocumentId
import app.folders3.FolderId
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.logging.Log2
import notifications.NotificationContainer
import notifications.NotificationGroup
import notifications.NotificationPresenter
import app.reporting.ErrorReporter
import app.navigation.Text2 as Text
import app.navigation.TextResolver
import utils.lazyNone
import utils.singleFromCallable
import java.io.File
import java.io.FileReader
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import tracking.KioskErrorEvent
import tracking.KioskSignedEvent

/**
 * A [RxWorker] that submits the tools of a kiosk-signed document.
 * On success a [KioskSignedEvent] is dispatched, on failure a [KioskErrorEvent].
 * A foreground notification is shown while the work runs.
 * Failures are reported using [analytics].
 */
internal class KioskSigningWorker(
    context: Context,
    parameters: WorkerParameters,
    private val notificationFactory: NotificationPresenter,
    private val gson: Gson,
    private val signingApi: DocumentToolsUpdater,
    private val resourceDispatcher: ResourceDispatcher,
    private val analytics: ErrorReporter
) : RxWorker(context, parameters) {

    private val notificationGroup: NotificationGroup = NotificationGroup.KIOSK

    /**
     * Notification texts are resolved lazily because applicationContext is only used once the
     * worker runs.
     */
    private val channelId by lazy {
        TextResolver.resolve(notificationGroup.titleText, applicationContext)
    }

    private val channelName by lazy {
        TextResolver.resolve(notificationGroup.messageText, applicationContext)
    }

    /**
     * The session token is required: a missing key makes the first access throw
     * NullPointerException.
     */
    private val sessionToken: DocumentId by lazyNone {
        inputData.getString(KEY_SESSION_TOKEN)?.let { DocumentId(it) }!!
    }

    /**
     * Optional; a missing key yields null, which createWork forwards as null.
     */
    private val authToken: FolderId? by lazyNone {
        inputData.getString(KEY_AUTH_TOKEN)?.let {
            FolderId(it)
        }
    }

    private val outputFile: File by lazyNone {
        File(requireNotNull(inputData.getString(KEY_OUTPUT_FILE)))
    }

    private val recipientName: String? by lazyNone {
        inputData.getString(KEY_RECIPIENT_NAME)
    }

    private val documentId: String? by lazyNone {
        inputData.getString(KEY_DOCUMENT_ID)
    }

    companion object {

        /**
         * Lives in the companion, so one thread builds the foreground info for every worker
         * instance in the process.
         */
        private val executor: ExecutorService by lazy {
            Executors.newSingleThreadExecutor()
        }

        /**
         * Builds [Data] to be enqueued for [KioskSigningWorker] work.
         */
        fun buildWorkData(
            outputFile: File,
            sessionToken: String,
            recipientName: String,
            authToken: String?,
            documentId: String?
        ): Data = mapOf(
            KEY_OUTPUT_FILE to outputFile.absolutePath,
            KEY_SESSION_TOKEN to sessionToken,
            KEY_RECIPIENT_NAME to recipientName,
            KEY_AUTH_TOKEN to authToken,
            KEY_DOCUMENT_ID to documentId
        )
            .let {
                // authToken and documentId may be null here; the matching lazy fields then read
                // null back.
                Data.Builder()
                    .putAll(it)
                    .build()
            }

        /**
         * These keys are shared by buildWorkData and the lazy readers, so changing one breaks work
         * already enqueued with the old key.
         */
        private const val KEY_OUTPUT_FILE: String = "askd11--sSXn"
        private const val KEY_SESSION_TOKEN: String = "xnmcbakqpkxc;1"
        private const val KEY_RECIPIENT_NAME: String = "kasdjxbqap;l;"
        private const val KEY_AUTH_TOKEN = "SKD1HAasdf"
        private const val KEY_DOCUMENT_ID = "xnmcbASDFSAX,MZ1"
    }

    /**
     * Encrypts signature files.
     */
    private fun encryptSignatureFiles(data: MutableMap<String, String>) {
        // Each value is replaced in place, for example "AQID" decodes to bytes 1, 2, 3, which are
        // encrypted and re-encoded with DEFAULT flags. Running this twice on the same map would
        // encrypt twice.
        data.forEach { (key, value) ->
            val bytes = Base64.decode(value, Base64.DEFAULT)
            data[key] = Base64.encodeToString(CipherUtil(applicationContext).encrypt(bytes), Base64.DEFAULT)
        }
    }

    /**
     * The signature bodies are looked up by file path in the map encrypted just before, so the
     * order of these two steps matters.
     */
    private fun buildSignatureTools(kioskJson: KioskToolsJson): List<SignatureToolBody> {
        encryptSignatureFiles(kioskJson.encryptedSignatureFiles)

        // getValue throws NoSuchElementException when a signature's filePath has no entry in the
        // map, which fails the whole work.
        return kioskJson.signatures.map { signature ->
            signature.signatureBody.updateData(kioskJson.encryptedSignatureFiles.getValue(signature.filePath))
        }
    }

    private fun buildForegroundInfo(): ForegroundInfo {
        val notificationContainer = NotificationContainer(
            notificationGroup.id,
            channelId,
            applicationContext.getString(R.string.kiosk_signing_worker_title),
            applicationContext.getString(R.string.kiosk_signing_worker_msg, recipientName),
            channelName,
            null,
            1,
            notificationGroup.groupKey
        )
        val notification = notificationFactory.buildNotification(applicationContext, notificationContainer)

        // The notification id is derived from the current time.
        val notificationId = System.currentTimeMillis().toInt()
        // toInt keeps only the low 32 bits of the milliseconds, so the id can be negative.
        return ForegroundInfo(notificationId, notification)
    }

    /**
     * WorkManager requests this when the work runs in the foreground; the notification is built
     * off the calling thread on the shared executor.
     */
    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> =
        Futures.submit(Callable(::buildForegroundInfo), executor)

    override fun createWork(): Single<Result> {
        analytics.logEventWithValue("kiosk_worker", "create work")
        // Reading the property here resolves the path once, so the doFinally step deletes exactly
        // this file; a missing path throws before any Single is built.
        val outputFile = outputFile
        return loadToolsBody()
            .flatMap {
                // A missing recipient name is sent as an empty string.
                signingApi.updateDocument(
                    sessionToken.value,
                    recipientName.orEmpty(),
                    it,
                    authToken?.value,
                    documentId
                )
            }
            .map { result ->
                resourceDispatcher.dispatch(KioskSignedEvent(result.value, sessionToken.value))
                // Failures never propagate: onErrorReturnItem turns every error into
                // Result.failure after onError has run.
                Result.success()
            }
            .doOnError(::onError)
            .onErrorReturnItem(Result.failure())
            .doOnSuccess(::onSuccess)
            .doFinally { deleteFile(outputFile) }
    }

    /**
     * subscribeOn applies to the whole upstream, so the file read, JSON parsing and encryption all
     * run on the IO scheduler.
     */
    private fun loadToolsBody(): Single<ToolsBody> =
        singleFromCallable {
            FileReader(outputFile).use { reader ->
                gson.fromJson(
                    reader,
                    KioskToolsJson::class.java
                )
            }
        }
            .map {
                // This call mutates the parsed map before the body is built; the other tool lists
                // and the timestamp are copied unchanged.
                val signatureTools = buildSignatureTools(it)
                ToolsBody(
                    it.attachments,
                    it.checkmarks,
                    it.radioGroups,
                    signatureTools,
                    it.texts,
                    it.timestamp
                )
            }
            .subscribeOn(Schedulers.io())

    /**
     * Called from doFinally, so the file is removed after success, failure or disposal.
     */
    private fun deleteFile(file: File) {
        file.delete()
    }

    /**
     * Retryable errors dispatch a PlainEvent instead of an error notification; every error still
     * dispatches KioskErrorEvent and is logged and recorded.
     */
    private fun onError(throwable: Throwable) {
        if (throwable is RetryableError) {
            resourceDispatcher.dispatch(PlainEvent())
        } else {
            showErrorNotification()
        }
        resourceDispatcher.dispatch(KioskErrorEvent(sessionToken.value))
        Log2.error(Log2.simpleNameOf(this), "Kiosk worker failed", throwable)
        val errorWrapper = KioskSigningException(throwable)
        analytics.logEventWithValue("kiosk_worker", "result failure")
        analytics.recordException(errorWrapper)
    }

    /**
     * Runs after onErrorReturnItem, so it also receives failure results; only Success is logged
     * here.
     */
    private fun onSuccess(result: Result) {
        if (result is Result.Success) {
            analytics.logEventWithValue("kiosk_worker", "result success")
        }
    }

    /**
     * Wraps the cause under a fixed message so recorded exceptions share one label.
     */
    private class KioskSigningException(throwable: Throwable) :
        ErrorWrapper(
            Text.Literal("An error occurred during kiosk signing"),
            throwable
        )

    /**
     * Uses the same container as the foreground notification but with the error message, and is
     * shown directly rather than returned.
     */
    private fun showErrorNotification() {
        val notificationContainer = NotificationContainer(
            notificationGroup.id,
            channelId,
            applicationContext.getString(R.string.kiosk_signing_worker_title),
            applicationContext.getString(R.string.kiosk_signing_worker_error_msg, recipientName),
            channelName,
            null,
            1,
            notificationGroup.groupKey
        )
        notificationFactory.showNotification(applicationContext, notificationContainer)
    }
}
