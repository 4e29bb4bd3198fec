/*
 * Syncs a document through one of two paths chosen by SdlSyncConfig. When the flag is on, the
 * document is fetched from the API and saved locally with asPin set for the loaded user, then the
 * handler waits for the first emission of its download. When the flag is off, it observes consent
 * sync state for the given export formats and applies routing changes from a Failed state. Each
 * path resolves to a single DocumentId.
 */
package app.document9

import app.abtest.SdlSyncConfig
import app.common.toSingle
import app.common.unpackResult
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState
import app.document7.DocumentSyncManager
import app.document7.RoutingSyncUseCase
import app.download.DocumentDownloader
import app.folders3.DocumentId
import app.network.api.DocumentApiService
import app.session2.UserRepository
import com.meltadex.network.responses.document.Document
import io.reactivex.Single
import kotlinx.coroutines.flow.filterIsInstance

class DocumentSyncHandler(
    private val documentApi: DocumentApiService,
    private val userSession: UserRepository,
    private val localRepo: DocumentSyncManager,
    private val documentDownloader: DocumentDownloader,
    private val consentService: ConsentService,
    private val routingSyncUseCase: RoutingSyncUseCase,
) {

    fun syncDocumentById(id: DocumentId): Single<DocumentId> {
        // With the flag on, the result is the requested id, not an id read from the response.
        return if (SdlSyncConfig.isEnabled()) {
            syncWithDownload(id)
        } else {
            // Syncing by id asks for PDF and metadata, while a document reached through the fetch
            // syncs metadata only.
            syncWithTypes(id, listOf(ExportFormat.PDF, ExportFormat.METADATA))
        }
    }

    fun fetchDocumentById(id: DocumentId): Single<DocumentId> {
        // Only the first resulting id is kept; if the stream completes empty, firstOrError fails
        // the Single.
        return documentApi
            .getDocument(id.value)
            .flatMapSingle(::launchSync)
            .firstOrError()
    }

    private fun syncWithDownload(id: DocumentId): Single<DocumentId> {
        return fetchDocumentById(id)
            .flatMapObservable { docId ->
                documentDownloader.downloadDocuments(listOf(docId.value))
            }
            .firstOrError()
            .map { id }
    }

    private fun launchSync(document: Document): Single<DocumentId> {
        return if (SdlSyncConfig.isEnabled()) {
            syncLocal(document)
        } else {
            syncWithTypes(
                DocumentId(document.id),
                listOf(ExportFormat.METADATA)
            )
        }
    }

    private fun syncLocal(d: Document): Single<DocumentId> = userSession.loadUserWithDefault()
        .flatMap { user ->
            localRepo.saveDocument(
                document = d,
                folderId = d.folderId,
                userId = user.id,
                userIdentity = user.primaryEmail,
                asPin = true,
            )
        }
        .firstOrError()
        .map {
            DocumentId(it.id)
        }

    private fun syncWithTypes(id: DocumentId, types: List<ExportFormat>): Single<DocumentId> =
        consentService.observeSyncState(id.value, types, true)
            .unpackResult()
            .filterIsInstance<SyncState.Failed>()
            .toSingle()
            .flatMap {
                // Only Failed states get past the filter; the emitted id comes from that failure's
                // error and is emitted only after the routing changes complete.
                routingSyncUseCase.applyRoutingChanges(it.error)
                    .andThen(Single.just(DocumentId(it.error.id)))
            }
}
