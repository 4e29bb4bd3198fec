/*
 * Creates a document from a template through the API, loads it again by the returned id, then gets
 * its final DocumentId through one of two sync paths. Control runs from createDocument to
 * createDocumentFromTemplate to fetchDocument, and the class keeps no state beyond its injected
 * collaborators.
 */
package app.document9

import app.abtest.SdlSyncConfig
import app.common.toSingle
import app.common.unpackResult
import app.folders3.DocumentId
import app.folders3.DocumentRepository as DocumentService
import io.reactivex.Single
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import app.network.api.MeltaDexApiService
import app.document9.DocumentSyncHandler
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState

class DocumentFromTemplateCreator(
    private val documentService: DocumentService,
    private val api: MeltaDexApiService,
    private val documentSyncHandler: DocumentSyncHandler,
    private val consentService: ConsentService
) {

    fun createDocument(title: String, documentId: String): Single<DocumentId> {
        return createDocumentFromTemplate(title, documentId)
    }

    private fun createDocumentFromTemplate(title: String, documentId: String): Single<DocumentId> {
        // Only the first item of the getDocument stream is used, and firstOrError fails the Single
        // if that stream completes without emitting one.
        return api.createTemplate(documentID = documentId, name = title)
            .flatMap { document -> api.getDocument(document.id) }
            .firstOrError()
            .flatMap { document -> fetchDocument(DocumentId(document.id)) }
    }

    private fun fetchDocument(documentId: DocumentId): Single<DocumentId> {
        // The flag is read on each call, so two calls can take different sync paths.
        return if (SdlSyncConfig.isEnabled()) {
            documentSyncHandler.syncDocumentById(documentId)
        } else {
            // Waits for the metadata sync state that carries the document id
            consentService.observeSyncState(documentId.value, listOf(ExportFormat.METADATA), true)
                .unpackResult()
                .filterIsInstance<SyncState.Failed>()
                .map { failedSyncState -> DocumentId(failedSyncState.error.id) }
                .toSingle()
        }
    }
}
