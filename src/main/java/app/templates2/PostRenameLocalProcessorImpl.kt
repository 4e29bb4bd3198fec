/*
 * Implements UserApi with two paths for each operation, chosen by SdlSyncConfig. With the flag on,
 * a fetched document is saved for the loaded user, mapped to an item and written into its folder's
 * document list. A rename with the flag on goes through the folder repository and then rewrites
 * the stored folder's name. With the flag off, the fetch waits on a metadata sync state from
 * ConsentService and the rename goes through the document cache store. Callers only see completion
 * or an error, never data.
 */
package app.templates2

import app.abtest.SdlSyncConfig
import app.api.UserApi
import app.common.toCompletable
import app.common.unpackResult
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState
import app.docgroup.DocumentCacheStore
import app.document7.DocumentSyncManager
import app.documents.mapping.LocalDocumentModelMapper as DocumentMapper
import app.documents3.AppLifecycle
import app.folderentries.FolderStore
import app.folders3.FolderRepository
import app.network.api.DocumentApiService
import app.session2.UserRepository
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.flow.filterIsInstance

/**
 * Every UserApi call checks SdlSyncConfig.isEnabled() at call time, so a flag change affects
 * the next call without rebuilding this instance.
 */
internal class PostRenameLocalProcessorImpl(
    private val folderRenameRepository: FolderRepository,
    private val localDocumentStore: DocumentSyncManager,
    private val documentFetcher: DocumentApiService,
    private val userRepository: UserRepository,
    private val documentSyncRepository: AppLifecycle,
    private val folderRepository: FolderStore,
    private val documentCacheStore: DocumentCacheStore,
    private val consentService: ConsentService
) : UserApi {

    /**
     * Turns each saved document into the item that updateDocuments takes, whose folderId picks the
     * list to update; one instance serves every fetch.
     */
    private val documentItemMapper = DocumentMapper()

    override fun fetchProfile(documentId: String): Completable {
        // Flag on takes the fetch-and-store path, flag off the metadata sync-state path.
        return if (SdlSyncConfig.isEnabled()) {
            processDocumentLocal(documentId)
        } else {
            makeLocalProcessForDocumentSDL(documentId)
        }
    }

    // Stores the fetched document locally for the current user, then saves it as a document item of its folder.
    private fun processDocumentLocal(documentId: String): Completable =
        documentFetcher.getDocument(documentId)
            .flatMap { doc ->
                userRepository.loadUserWithDefault().flatMap { user ->
                    localDocumentStore.saveDocument(
                        document = doc,
                        folderId = doc.folderId,
                        userId = user.id,
                        userIdentity = user.primaryEmail
                    )
                }
            }
            .map(documentItemMapper::apply)
            .flatMap { documentSyncRepository.updateDocuments(it.folderId.orEmpty(), listOf(it)) }
            .ignoreElements()

    // Completes once a sync state of the failed kind is emitted for the document's metadata.
    private fun makeLocalProcessForDocumentSDL(documentId: String): Completable =
        consentService.observeSyncState(
            userId = documentId,
            formats = listOf(ExportFormat.METADATA),
            forceRefresh = true
        ).unpackResult()
            .filterIsInstance<SyncState.Failed>()
            .toCompletable()

    // FeatureRenameImpl passes the new name first, then the folder's id.
    override fun updateProfile(newName: String, folderId: String): Completable {
        // Callers pass the name first, but both repositories below take the folder id first, so
        // the arguments are swapped on purpose at each call.
        return if (SdlSyncConfig.isEnabled()) {
            // The stored folder is only rewritten after renameFolder emits; an error from it ends
            // the chain before any local write.
            folderRenameRepository.renameFolder(folderId, newName)
                .flatMapCompletable {
                    // Saves a copy of the current stored folder with only the name changed, so its
                    // other fields are kept; the save result is dropped by ignoreElements.
                    folderRepository.getFolder(folderId)
                        .toObservable()
                        .flatMap { folder ->
                            folderRepository.saveFolder(folder.copy(name = newName))
                        }
                        .ignoreElements()
                }
        } else {
            makeLocalProcessForFolderSDL(newName, folderId)
        }
    }

    /**
     * Wraps the suspend renameDocument call so it starts only on subscription, completes when it
     * returns and errors if it throws.
     */
    private fun makeLocalProcessForFolderSDL(newName: String, folderId: String): Completable =
        rxCompletable {
            documentCacheStore.renameDocument(folderId, newName)
        }
}
