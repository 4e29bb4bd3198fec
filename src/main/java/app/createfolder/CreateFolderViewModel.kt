/*
 * Drives the create-folder screen: it resolves the parent folder's type, loads the chosen
 * documents into selectedDocs as id-and-thumbnail entries, and creates the folder under a loading
 * message, then raises doneEvent. SdlSyncConfig picks the data sources for both loading and
 * creating. With the flag on, createFolder reads parentFolderId, which only a successful
 * loadFolder sets.
 */
package app.createfolder

import app.abtest.DocSyncConfig
import app.abtest.SdlSyncConfig
import androidx.lifecycle.MutableLiveData
import app.network.api.MeltaDexApiService
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.folders.CreateFolderResponse
import app.documentgroup.DocumentEntityProvider
import app.documents3.AppLifecycle
import app.folders3.DocumentRepository
import app.folders3.FolderTypes
import app.folders3.toDocumentIds
import app.documents4.FolderType
import app.navigation.Text2 as Text
import io.reactivex.Observable
import kotlinx.coroutines.rx2.rxSingle
import app.sync.DocumentSyncManager
import app.sync.SyncEvent
import app.sync.SyncRepository
import folder.validation.FolderNameValidator

open class CreateFolderViewModel(
    protected val sharedRepository: DocumentRepository,
    private val documentsRepository: DocumentSyncManager,
    private val folderCreator: FolderNameValidator,
    private val syncRepository: SyncRepository,
    private val uploadService: MeltaDexApiService,
    private val attachService: AppLifecycle,
    private val documentLocalStore: DocumentEntityProvider,
) : BaseViewModel() {

    val selectedDocs = MutableLiveData<List<SelectedDocumentDTO>>()
    open lateinit var folderType: FolderType
    /**
     * Set only by a successful loadFolder, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var parentFolderId: String
    /**
     * Raised with postValue, so it can be sent from a background thread, and several quick posts
     * may arrive as one.
     */
    val doneEvent = MutableLiveData<Unit>()

    /**
     * Both fields are set together in onSuccess, so a failed lookup leaves both of them unset.
     */
    open fun loadFolder(folderId: String) {
        bySubscribeCompose(FolderTypes.getFolderTypeById(folderId), onSuccess = {
            parentFolderId = folderId
            folderType = it
        })
    }

    fun loadDocuments(documentIds: List<String>) {
        if (SdlSyncConfig.isEnabled()) {
            // Flattens the fetched list into single documents, maps each one to its id and medium
            // thumbnail, and then collects them back into one list.
            bySubscribeCompose(sharedRepository.findByIds(documentIds).toObservable().flatMapIterable { it }
                .map { SelectedDocumentDTO(it.id, it.mediumThumbnail) }
                .toList(),
                onSuccess = { selectedDocs.value = it }
            )
        } else {
            // Wraps the suspending local-store call in an Rx Single so that this branch feeds the
            // same subscription helper; here the thumbnail URL is the preview.
            bySubscribeCompose(
                rxSingle { documentLocalStore.getDocuments(documentIds) }
                    .map { docs -> docs.map { SelectedDocumentDTO(it.id, it.thumbnailUrl) } },
                onSuccess = { selectedDocs.value = it }
            )
        }
    }

    fun createFolder(
        folderName: String,
        ownerId: String,
        documentIds: List<String>
    ) {
        if (SdlSyncConfig.isEnabled()) {
            // The steps run in order: validate the name within parentFolderId, create the folder
            // remotely, move any documents, resync folders, and then prepare document sync if it
            // is on. A failure at any step skips the rest and reaches onError, which passes on
            // only name errors that carry an error value.
            bySubscribeComposeLoading(Observable
                .just(folderName)
                .flatMap { folderCreator.validateFolderName(folderName, parentFolderId) }
                .flatMapSingle { uploadService.createFolder(folderName, parentFolderId) }
                .flatMap { folder: CreateFolderResponse ->
                    if (documentIds.isNotEmpty()) {
                        // Documents are removed from ownerId first, and the move into the new
                        // folder's id starts only after that removal emits.
                        attachService
                            .removeDocuments(ownerId, documentIds.toDocumentIds())
                            .flatMap { syncRepository.moveDocumentsToFolder(folder.id, documentIds) }
                    } else {
                        // With no documents, the created folder passes straight through, so folder
                        // sync still runs.
                        Observable.just(folder)
                    }
                }
                .flatMap { syncRepository.syncFolders(true) }
                .flatMap { if (DocSyncConfig.isEnabled()) documentsRepository.prepareDocumentSync(ownerId) else Observable.just(SyncEvent.UpdateChangesV2) },
                    onNext = { doneEvent.postValue(Unit) },
                    onError = {
                        (it as? FolderNameValidator.FolderNameException)?.error?.also { error ->
                            postLoadingRequest(error)
                        }
                    },
                    text = Text.StringRes(R.string.creating_folder)
                )

        } else {
            createFolderWithDocuments(folderName, ownerId, documentIds)
        }
    }

    private fun createFolderWithDocuments(
        folderName: String,
        ownerId: String,
        documentIds: List<String>
    ) {
        // Validates the name against ownerId and creates the folder with the document count. It
        // then passes the result to deleteOwnedDocuments, and doneEvent fires only when that
        // Completable completes.
        bySubscribeComposeLoading(Observable.just(folderName)
            .flatMap { folderCreator.validateFolderName(folderName, ownerId) }
            .flatMapSingle { syncRepository.createFolder(folderName, ownerId, documentIds.size) }
            .flatMapCompletable { syncRepository.deleteOwnedDocuments(ownerId, it, documentIds) },
                onComplete = { doneEvent.postValue(Unit) },
                onError = {
                    (it as? FolderNameValidator.FolderNameException)?.error?.also { error ->
                        postLoadingRequest(error)
                    }
                },
                text = Text.StringRes(R.string.creating_folder)
            )
    }
}
