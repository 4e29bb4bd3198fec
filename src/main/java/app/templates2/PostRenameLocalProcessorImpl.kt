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
import app.documents.mapping.DocumentMapper
import app.documents3.AppLifecycle
import app.folderentries.FolderStore
import app.folders3.FolderRepository
import app.network.api.DocumentApiService
import app.session2.UserRepository
import f90.b_2
import jb0.c
import kotlinx.coroutines.flow.filterIsInstance

/**
 * Every UserApi call checks SdlSyncConfig.isSdlEnabled() at call time, so a flag change affects
 * the next call without rebuilding this instance.
 */
internal class PostRenameLocalProcessorImpl(
    private val folderRenameRepository: FolderRepository,
    private val localDocumentStore: DocumentSyncManager,
    private val documentFetcher: DocumentApiService,
    private val userRepository: UserRepository,
    private val documentSyncRepository: AppLifecycle,
    private val folderRepository: FolderStore,
    private val sdlRenamer: DocumentCacheStore,
    private val metadataProvider: ConsentService
) : UserApi {

    private val documentItemMapper = DocumentMapper()

    override fun fetchProfile(documentId: String): b_2 {
        // Enabled runs the fetch-and-store path; disabled waits on the metadata sync state
        // instead. Both receive the same documentId.
        return if (SdlSyncConfig.isSdlEnabled()) {
            processDocumentLocal(documentId)
        } else {
            makeLocalProcessForDocumentSDL(documentId)
        }
    }

    // Stores the fetched document locally for the current user, then saves it as a document item of its folder.
    private fun processDocumentLocal(documentId: String): b_2 =
        documentFetcher.getDocument(documentId)
            .M { doc ->
                userRepository.loadUserWithDefault().M { user ->
                    localDocumentStore.saveDocumentWithDefaults(
                        document = doc,
                        folderId = doc.folderId,
                        userId = user.id,
                        userEmail = user.primaryEmail
                    )
                }
            }
            .h0(documentItemMapper::map)
            .M { documentSyncRepository.updateDocuments(it.folderId, listOf(it)) }
            .a0()

    // Completes once a sync state of the failed kind is emitted for the document's metadata.
    private fun makeLocalProcessForDocumentSDL(documentId: String): b_2 =
        metadataProvider.observeSyncState(
            documentId = documentId,
            formats = listOf(ExportFormat.METADATA),
            isLargeFile = true
        ).unpackResult()
            .filterIsInstance<SyncState.Failed>()
            .toCompletable()

    override fun updateProfile(id: String, name: String): b_2 {
        return if (SdlSyncConfig.isSdlEnabled()) {
            // renameFolder takes (id, name), but the local lookup is by name and the saved copy
            // gets id as its name. Change all three together.
            folderRenameRepository.renameFolder(id, name)
                .Q {
                    folderRepository.getFolder(name)
                        .W()
                        .M { folder ->
                            folderRepository.saveFolder(folder.copy(name = id))
                        }
                        .a0()
                }
        } else {
            makeLocalProcessForFolderSDL(id, name)
        }
    }

    private fun makeLocalProcessForFolderSDL(id: String, name: String): b_2 =
        c {
            // renameDocument takes its arguments in the order (name, id), the reverse of this
            // method's parameters. Keep that order if either signature changes.
            sdlRenamer.renameDocument(name, id)
        }
}
