/*
 * Builds a JSON snapshot of a document's placed tools, writes it to a new randomly named file in
 * the kiosk directory, and schedules KioskSigningWorker to process that file once a network
 * connection is available. enqueueSigning is the only public entry: it zips the resolved document
 * name, the written file and the kiosk settings, builds a one-time work request from them and
 * enqueues it as unique work. Tool bodies come from the mapper, one per element, and are grouped
 * by kind; signature bodies are matched back to their elements by id to record each signature's
 * path. Both file preparation and enqueueing are subscribed on the IO scheduler.
 */
package app.kiosk2

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import com.google.gson.Gson
import com.meltadex.app.editor.workers.KioskSigningWorker
import com.meltadex.network.body.document.metadata.tools.KioskToolsJson
import com.meltadex.network.body.document.metadata.tools.AttachmentToolBody
import com.meltadex.network.body.document.metadata.tools.CheckmarkToolBody
import com.meltadex.network.body.document.metadata.tools.LightSignature
import com.meltadex.network.body.document.metadata.tools.RadioGroupToolBody
import com.meltadex.network.body.document.metadata.tools.SignatureToolBody
import com.meltadex.network.body.document.metadata.tools.TextToolBody
import com.meltadex.network.body.document.metadata.tools.ToolBody
import app.editor.field.PageElement
import app.editor.field.SignatureTool
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.tools.mapping.ToolBodyMapper
import app.instrument.InstrumentSource
import app.documents6.LocalStorage
import app.document.sync.DocumentNameResolver
import app.folders3.DocumentId
import app.folders3.FolderId
import app.kiosk3.KioskSettings
import app.kiosk3.KioskSettingsRepository2
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import java.io.File
import java.io.OutputStreamWriter
import java.util.UUID

class KioskSigningController(
    private val instrumentSource: InstrumentSource,
    private val toolBodyMapper: ToolBodyMapper,
    private val context: Context,
    private val documentNameResolver: DocumentNameResolver,
    private val signatures: KioskSettingsRepository2,
    private val localStorage: LocalStorage,
) {

    /**
     * One Gson instance is reused for every snapshot this controller writes.
     */
    private val gson = Gson()

    private fun buildConstraints(): Constraints {
        return Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
    }

    private fun buildWorkRequest(
        documentId: String,
        documentName: String,
        file: File,
        folderId: String?,
        email: String?,
    ): OneTimeWorkRequest {
        val constraints = buildConstraints()
        val startWork = KioskSigningWorker.buildWorkData(
            file, documentId, documentName, folderId, email
        )
        // The tag groups these requests in WorkManager. Expedited execution is requested, but when
        // the app's expedited quota is used up, the request runs as ordinary work instead of
        // failing.
        return OneTimeWorkRequest.Builder(KioskSigningWorker::class.java)
            .setConstraints(constraints)
            .setInputData(startWork)
            .addTag("Kiosk Signing(new editor)")
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .build()
    }

    private fun createCacheFile(kioskDir: String): File {
        // A random UUID name keeps snapshots from different signing runs in separate files. The
        // file is created empty here and filled later by writeKioskToolsJson.
        val file = File("$kioskDir/${UUID.randomUUID()}")
        file.createNewFile()
        return file
    }

    /**
     * Nothing is enqueued until subscription, and the blocking wait in enqueueBlocking then runs
     * on an IO thread.
     */
    private fun enqueueWork(request: OneTimeWorkRequest): Completable =
        Completable.create { emitter -> enqueueBlocking(request, emitter) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())

    // Waits until WorkManager has accepted the unique work before completing.
    private fun enqueueBlocking(request: OneTimeWorkRequest, emitter: CompletableEmitter) {
        // The unique work name is the request's own id, and each built request gets a fresh id.
        // KEEP therefore only applies if this same request is enqueued twice.
        val continuation = WorkManager.getInstance(context)
            .beginUniqueWork(request.id.toString(), ExistingWorkPolicy.KEEP, request)
        val result = continuation.enqueue().result
        try {
            // Blocks until WorkManager has recorded the operation; a failure is thrown from get
            // and passed to the emitter as an error.
            result.get()
            emitter.onComplete()
        } catch (e: Throwable) {
            emitter.onError(e)
        }
    }

    private fun prepareCacheFiles(
        elements: List<PageElement<Tool<ToolDetails>>>,
    ): Single<File> {
        val jsonSingle = toKioskTools(elements)
        val nstance = localStorage
            .kioskDir
            .map { dir ->
                createCacheFile(dir)
            }
        // zipWith waits for both the empty file and the built JSON before writing. If either
        // source fails, nothing is written.
        return nstance
            .zipWith(jsonSingle) { createCacheFile, json ->
                writeKioskToolsJson(json, createCacheFile)
            }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }

    private fun toKioskTools(
        elements: List<PageElement<Tool<ToolDetails>>>,
    ): Single<KioskToolsJson> {
        val toolBodies = elements.map {
            toolBodyMapper.createToolBody(
                it.documentId.value, it.instrument, it.page, false
            )
        }
        // Merged results arrive in completion order, not element order, which is why signature
        // bodies are matched to elements by id below. An empty element list yields empty lists in
        // the snapshot.
        val merge = Single.merge(toolBodies).toList()
        return merge.map { tools -> buildKioskToolsJson(elements, tools) }
    }

    private fun buildKioskToolsJson(
        elements: List<PageElement<Tool<ToolDetails>>>,
        bodies: List<ToolBody>,
    ): KioskToolsJson {
        val signatureElements = elements.filter { it.instrument.toolDetails is SignatureTool }
        // Only signature elements are indexed; associateBy keeps the last element when two share
        // an instrumentId.
        val idsToElements = signatureElements.associateBy { it.instrumentId }
        val texts = mutableListOf<TextToolBody>()
        val signatures = mutableListOf<LightSignature>()
        val attachments = mutableListOf<AttachmentToolBody>()
        val checkmarks = mutableListOf<CheckmarkToolBody>()
        val radioGroups = mutableListOf<RadioGroupToolBody>()
        val signaturePaths = mutableMapOf<String, String>()

        // Body types not listed in the when are silently left out of the snapshot.
        bodies.forEach { body ->
            when (body) {
                is TextToolBody -> texts.add(body)
                is SignatureToolBody -> {
                    // getValue throws NoSuchElementException if a signature body has no matching
                    // signature element, which fails the whole snapshot Single.
                    val element = idsToElements.getValue(body.id)
                    val signature = element.instrument.toolDetails as SignatureTool
                    // Keyed by path, so if two signatures share a path, the data of the body
                    // processed last wins.
                    signaturePaths[signature.signaturePath] = body.data
                    signatures.add(LightSignature(body, signature.signaturePath))
                }

                is AttachmentToolBody -> attachments.add(body)
                is CheckmarkToolBody -> checkmarks.add(body)
                is RadioGroupToolBody -> radioGroups.add(body)
            }
        }
        // The timestamp is taken when the JSON is built, not when the work runs.
        return KioskToolsJson(
            attachments,
            checkmarks,
            radioGroups,
            signatures,
            texts,
            System.currentTimeMillis(),
            signaturePaths
        )
    }

    private fun writeKioskToolsJson(json: KioskToolsJson, file: File): File {
        // Both use blocks close the writer and stream even if serialization throws; the writer
        // uses the platform default charset.
        file.outputStream().use { outputStream ->
            OutputStreamWriter(outputStream).use { writer ->
                gson.toJson(json, writer)
            }
        }
        return file
    }

    fun enqueueSigning(documentId: String): Completable {
        val tools = instrumentSource.getTools(documentId)
        val fields = instrumentSource.getFields(documentId)
        // The name resolver receives both tools and fields, while only the tools go into the
        // snapshot file.
        val signingDocument = documentNameResolver
            .observeDocumentName(DocumentId(documentId), tools, fields)
        val kioskDir = prepareCacheFiles(tools)
        val settingsSingle = signatures.observeSettings()
        // Each of the three sources must emit once; an error from any of them fails the returned
        // Completable before anything is enqueued.
        return Single
            .zip(signingDocument, kioskDir, settingsSingle) { documentName, file, settings: KioskSettings ->
                val email = if (settings.autoEmail) settings.email else null
                // The archive folder is used only when autoArchive is on; a null archiveFolderId
                // leaves folderId null, so normalize is skipped.
                val folder = if (settings.autoArchive) settings.archiveFolderId else null
                val folderId = folder?.let { FolderId.normalize(it) }
                buildWorkRequest(
                    documentId, documentName, file, folderId, email
                )
            }.flatMapCompletable { enqueueWork(it) }
    }
}
