package app.document9

import app.abtest.SdlSyncConfig
import common.toSingle
import common.unpackResult
import app.folders3.DocumentId
import document.DocumentService
import f90.z
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import app.network.api.MeltaDexApiService
import app.document9.DocumentSyncHandler
import app.consent3.ExportFormat
import app.consent3.SyncState

class DocumentFromTemplateCreator(
    private val documentService: DocumentService,
    private val api: MeltaDexApiService,
    private val templateRepository: DocumentRepository,
    private val metadataFetcher: DocumentSyncHandler
) {

    /**
     * The returned DocumentId is the one produced by the sync step chosen in fetchDocument.
     */
    fun createDocument(title: String, documentId: String): z<DocumentId> {
        return createDocumentFromTemplate(title, documentId)
    }

    private fun createDocumentFromTemplate(title: String, documentId: String): z<DocumentId> {
        // The id handed to fetchDocument comes from the document returned by getDocument, not from
        // the documentId argument, which is used only to create the template.
        return api.createTemplate(title, documentId)
            .M { document -> api.getDocument(document.id) }
            .L()
            .y { document -> fetchDocument(DocumentId(document.id)) }
    }

    private fun fetchDocument(documentId: DocumentId): z<DocumentId> {
        // The flag is read on every call, so changing it affects only documents created
        // afterwards, not ones already waiting.
        return if (SdlSyncConfig.isEnabled) {
            templateRepository.syncDocumentById(documentId.value)
        } else {
            // Waits for the metadata sync state that carries the document id
            metadataFetcher.observeSyncState(documentId.value, listOf(ExportFormat.METADATA), true)
                .unpackResult()
                .filterIsInstance<SyncState.Failed>()
                .map { failedSyncState -> DocumentId(failedSyncState.error.documentId) }
                .toSingle()
        }
    }
}
