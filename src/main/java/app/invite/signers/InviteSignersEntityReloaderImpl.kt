/*
 * Reloads a signing document's data from one of two sources and returns each reload as an RxJava
 * Completable. saveSigner and reloadSDL both turn the includePdf flag into a list of export
 * formats and watch the consent service with a forced refresh. deleteSigner chooses between
 * reloadDocument and reloadSDL by a sync config flag. reloadDocument first looks the document up
 * to learn its folder, then syncs it and may download it again.
 */
package app.invite.signers

import app.abtest.SdlSyncConfig
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.GroupFetchResult
import app.consent3.SyncState
import app.download.DocumentDownloader
import app.folders3.DocumentRepository
import app.folders3.FolderTypes
import app.routes.invite.SignerStatusRepository
import app.common.unpackResult
import app.sync.SyncRepository
import app.util2.toCompletable
import io.reactivex.Completable
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

class InviteSignersEntityReloaderImpl(
    private val syncRepository: SyncRepository,
    private val documentDownloader: DocumentDownloader,
    private val documentService: DocumentRepository,
    private val sdlService: ConsentService
) : SignerStatusRepository {

    override fun saveSigner(documentId: String, includePdf: Boolean): Completable {
        // With includePdf true the request covers METADATA and PDF; with false it covers only
        // METADATA.
        val fileTypes = if (includePdf) {
            listOf(
                ExportFormat.METADATA,
                ExportFormat.PDF
            )
        } else {
            listOf(ExportFormat.METADATA)
        }
        // Because of the forced refresh and the Loaded filter, only loaded group results from the
        // update stream reach the Completable.
        return sdlService.observeUpdates(documentId, fileTypes, forceRefresh = true)
            .unpackResult()
            .filterIsInstance<GroupFetchResult.Loaded>()
            .toCompletable()
    }

    override fun deleteSigner(documentId: String, includePdf: Boolean): Completable {
        // The flag decides whether the document store or the SDL service does the reload.
        return if (SdlSyncConfig.isEnabled()) {
            // includePdf is passed on as removeExisting, which inverts the overwrite flag and
            // triggers a new download.
            reloadDocument(documentId, includePdf)
        } else {
            reloadSDL(documentId, includePdf)
        }
    }

    private fun reloadDocument(documentId: String, removeExisting: Boolean): Completable {
        return documentService.findDocument(documentId)
            .flatMapObservable { document ->
                val folderId = document.folderId ?: FolderTypes.getDocumentsFolderName()
                // A document with no folder id is fetched into the default documents folder. With
                // removeExisting true the fetch does not overwrite and each emitted document is
                // then downloaded; with false the fetch overwrites and nothing is downloaded.
                syncRepository.fetchDocument(
                    documentId = documentId,
                    folderId = folderId,
                    overwriteExisting = !removeExisting
                )
            }
            .doOnNext { document ->
                if (removeExisting) {
                    documentDownloader.downloadDocumentsSilently(listOf(document.id))
                }
            }
            .ignoreElements()
    }

    private fun reloadSDL(documentId: String, includePdf: Boolean): Completable {
        val fileTypes = if (includePdf) {
            listOf(
                ExportFormat.METADATA,
                ExportFormat.PDF
            )
        } else {
            listOf(ExportFormat.METADATA)
        }
        // Only Failed sync states pass, and each one is mapped to its error before the conversion.
        return sdlService.observeSyncState(documentId, fileTypes, forceRefresh = true)
            .unpackResult()
            .filterIsInstance<SyncState.Failed>()
            .map { it.error }
            .toCompletable()
    }
}
