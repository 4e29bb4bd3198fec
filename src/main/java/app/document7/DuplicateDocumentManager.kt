/*
 * Asks the server to duplicate a document, then handles the returned copy in one of two ways,
 * picked by the SdlSyncConfig flag. In one path the copy is downloaded, mapped to a local item and
 * saved. In the other path the consent service's metadata sync for the copy is observed. Both
 * paths start from the duplicate response and use its data id. Emitted values are discarded, so
 * callers only see completion or an error.
 */
package app.document7

import app.abtest.SdlSyncConfig
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState
import app.common.unpackResult
import app.documents.mapping.LocalDocumentModelMapper as DocumentMapper
import app.documents3.AppLifecycle
import app.folders3.FolderTypes
import app.network.api.MeltaDexApiService
import app.sync.SyncRepository
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.rx2.asObservable

class DuplicateDocumentManager(
    private val documentsRepository: AppLifecycle,
    private val syncRepository: SyncRepository,
    private val meltaDexApiService: MeltaDexApiService,
    private val consentService: ConsentService
) {

    private val documentItemMapper = DocumentMapper()

    /**
     * The flag is read when this method is called, not when the returned Completable is
     * subscribed.
     */
    fun duplicateDocument(documentId: String, name: String): io.reactivex.Completable =
        if (SdlSyncConfig.isEnabled()) {
            duplicateSdlDocument(documentId, name)
        } else {
            duplicateWithMetadata(documentId, name)
        }

    /**
     * The copy is downloaded into the documents folder by its new id and mapped to a local item.
     * That item is saved under its own documentId, so the saved key comes from the downloaded
     * data.
     */
    private fun duplicateSdlDocument(documentId: String, name: String): io.reactivex.Completable =
        meltaDexApiService.duplicateDocument(documentId, name)
            .flatMap { response -> syncRepository.downloadDocument(response.data.id, FolderTypes.getDocumentsFolderName()) }
            .map(documentItemMapper::apply)
            .flatMap { document -> documentsRepository.saveDocumentItems(document.documentId, listOf(document)) }
            .ignoreElements()

    /**
     * Failed states are filtered in but then dropped by ignoreElements. So this completes when the
     * observed sync stream completes, and errors only if that stream errors.
     */
    private fun duplicateWithMetadata(documentId: String, name: String) =
        meltaDexApiService.duplicateDocument(documentId, name)
            .flatMap { response ->
                consentService.observeSyncState(response.data.id, listOf(ExportFormat.METADATA), true).unpackResult()
                    .filterIsInstance<SyncState.Failed>()
                    .asObservable()
            }.ignoreElements()
}
