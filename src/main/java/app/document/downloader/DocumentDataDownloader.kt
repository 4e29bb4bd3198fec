/*
 * Downloads the requested parts of one document concurrently and reports one outcome per request
 * on a shared event stream. The PDF and metadata loads start in parallel, while the consent and
 * draft steps wait for the metadata job and then fetch metadata themselves if it is still missing.
 * All four jobs are children of one coroutineScope, so a failure in any of them cancels the rest
 * and surfaces as a single failed result. The stream keeps only the latest result for subscribers
 * that arrive late.
 */
package app.document.downloader

import com.meltadex.sync.download_manager.downloader.DocumentDownloadException
import app.consent3.DocumentPathResolver
import app.consent3.ElectronicConsentManager
import app.consent3.ExportFormat
import app.documents.DocumentLoader
import download.manager.DownloadRequest
import storage.entities.document.LocalFieldInviteStatus
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import doc.storage.DocumentDao
import doc.storage.LocalDocument

class DocumentDataDownloader(
    private val pdfDownloader: PDFDownloader,
    private val metadataRepository: MetadataDownloader,
    private val consentService: ElectronicConsentManager,
    private val documentPathResolver: DocumentPathResolver,
    private val fileStore: FileStore,
    private val documentLoader: DocumentLoader,
    private val documentApi: DocumentDao,
) {

    /**
     * With replay = 1, a new subscriber gets only the most recent result, which may belong to a
     * different request. Each result carries path, documentId and tag so the subscriber can tell
     * which request it belongs to.
     */
    private val events = MutableSharedFlow<DownloadResult>(replay = 1)
    private val eventFlow: SharedFlow<DownloadResult> = events

    internal suspend fun download(request: DownloadRequest) {
        try {
            coroutineScope {
                val pdfJob = launch { loadPdf(request) }
                val metadataJob = launch { loadMetadata(request) }
                // Consent and draft both need the document metadata first.
                val consentJob = launch {
                    metadataJob.join()
                    downloadConsent(request.documentId)
                }
                val draftJob = launch {
                    metadataJob.join()
                    downloadDraftIfNeeded(request.documentId)
                }
                joinAll(pdfJob, metadataJob, consentJob, draftJob)
                // Emit suspends until every current collector has received the value. The last
                // result is replayed: a caller that scheduled a download subscribes only after
                // scheduling, and a fast download may finish before that.
                events.emit(DownloadResult.SuccessResult(request.path, request.documentId, request.tag))
            }
        } catch (e: Throwable) {
            // This rethrows if the calling coroutine itself was cancelled, so cancellation is not
            // reported as a failed download. A child failure that leaves the caller active falls
            // through to the failed result.
            currentCoroutineContext().ensureActive()
            val error = DocumentDownloadException(e)
            events.emit(DownloadResult.FailedResult(request.path, request.documentId, request.tag, error))
        }
    }

    fun getEvents(): SharedFlow<DownloadResult> {
        return eventFlow
    }


    private suspend fun downloadConsent(documentId: String) {
        loadMetadataIfNeeded(documentId)
        consentService.updateElectronicConsent(documentId)
    }

    private suspend fun downloadDraftIfNeeded(documentId: String) {
        loadMetadataIfNeeded(documentId)
        // A document with no local record gets no draft, and this is not an error.
        val localDocument = documentApi.getDocument(documentId) ?: return
        val email = documentLoader.load().email
        val pendingUrl = findPendingUrl(localDocument, email) ?: return
        fileStore.save(localDocument.id, pendingUrl)
    }

    private suspend fun loadMetadata(request: DownloadRequest) {
        // When METADATA is not requested this does nothing, but the consent and draft jobs still
        // fetch metadata through loadMetadataIfNeeded.
        if (request.formats.any { it == ExportFormat.METADATA }) {
            metadataRepository.downloadMetadata(request.documentId)
        }
    }

    private suspend fun loadPdf(request: DownloadRequest) {
        if (request.formats.any { it == ExportFormat.PDF }) {
            // The target file depends on both documentId and tag.
            val commonPath = documentPathResolver.documentFile(request.documentId, request.tag)
            pdfDownloader.downloadPDF(request.documentId, commonPath)
        }
    }

    /**
     * Only the first invite that matches the email and is PENDING is checked. If it has no draft,
     * the result is null even when a later matching invite has one. The value returned is that
     * invite's id.
     */
    private fun findPendingUrl(document: LocalDocument, email: String): String? {
        val fieldInvite = document.fieldInvites
            .firstOrNull { it.email == email && it.status == LocalFieldInviteStatus.PENDING } ?: return null
        return if (fieldInvite.isDraftExists) fieldInvite.id else null
    }

    private suspend fun loadMetadataIfNeeded(documentId: String) {
        // If metadataJob already fetched the metadata, this returns early, so the download is not
        // repeated.
        if (metadataRepository.hasMetadata(documentId)) {
            return
        }
        metadataRepository.downloadMetadata(documentId)
    }
}
