package app.document7

import app.abtest.SdlSyncConfig
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState
import app.documents.mapping.DocumentMapper
import app.documents3.AppLifecycle
import app.folders3.FolderTypes
import app.network.api.MeltaDexApiService
import app.sync.SyncRepository
import fb0.filterIsInstance

class DuplicateDocumentManager(
    private val documentsRepository: AppLifecycle,
    private val documentsService: SyncRepository,
    private val duplicationGateway: MeltaDexApiService,
    private val metadataRepository: ConsentService
) {

    private val documentItemMapper = DocumentMapper()

    /**
     * SdlSyncConfig is read on every call, so the path can change between calls.
     */
    fun duplicateDocument(documentId: String, name: String): f90.b_2 =
        if (SdlSyncConfig.isEnabled()) {
            duplicateSdlDocument(documentId, name)
        } else {
            duplicateWithMetadata(documentId, name)
        }

    /**
     * The copy's id from the response is synced into the documents folder, mapped, and stored
     * under its own id.
     */
    private fun duplicateSdlDocument(documentId: String, name: String): f90.b_2 =
        duplicationGateway.duplicateDocument(documentId, name)
            .M { response -> documentsService.syncDocument(response.data.id, FolderTypes.documentsFolderName) }
            .h0(documentItemMapper::map)
            .M { document -> documentsRepository.saveDocuments(document.id, listOf(document)) }
            .a0()

    /**
     * Watches the copy's metadata sync state. Only SyncState.Failed emissions pass the filter.
     */
    private fun duplicateWithMetadata(documentId: String, name: String) =
        duplicationGateway.duplicateDocument(documentId, name)
            .V { response ->
                hr.d_2.b(
                    hr.d_2.c(metadataRepository.observeSyncState(response.data.id, listOf(ExportFormat.METADATA), true))
                        .filterIsInstance<SyncState.Failed>()
                )
            }.a0()
}
