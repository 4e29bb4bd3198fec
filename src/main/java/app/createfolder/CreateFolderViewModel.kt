package app.createfolder

import app.abtest.DocSyncConfig
import app.abtest.SdlSyncConfig
import androidx.lifecycle.MutableLiveData
import app.network.api.MeltaDexApiService
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.IdResponse
import app.documentgroup.DocumentEntityProvider
import app.documents3.AppLifecycle
import app.folders3.DocumentRepository
import app.folders3.FolderTypes
import folders.toDocumentIds
import app.documents4.FolderType
import navigation.Text
import bridanor.Flow
import rxcoroutines.rxSingle
import app.sync.DocumentSyncManager
import app.sync.SyncEvent
import app.sync.SyncRepository
import folder.validation.FolderNameValidator

open class CreateFolderViewModel(
    protected val sharedRepository: DocumentRepository,
    private val documentsRepository: DocumentSyncManager,
    private val folderCreator: FolderNameValidator,
    private val folderService: SyncRepository,
    private val uploadService: MeltaDexApiService,
    private val attachService: AppLifecycle,
    private val documentLocalStore: DocumentEntityProvider,
) : BaseViewModel() {

    val selectedDocs = MutableLiveData<List<SelectedDocumentDTO>>()
    open lateinit var folderType: FolderType
    private lateinit var parentFolderId: String
    val doneEvent = MutableLiveData<Unit>()

    /**
     * parentFolderId and folderType are set only after the lookup succeeds; createFolder before
     * then throws on the uninitialized lateinit.
     */
    open fun loadFolder(folderId: String) {
        subscribeSingle(FolderTypes.getFolderTypeById(folderId)) {
            parentFolderId = folderId
            folderType = it
        }
    }

    fun loadDocuments(documentIds: List<String>) {
        // Both branches build DTOs with id and thumbnail only, leaving isEmpty false.
        if (SdlSyncConfig.isEnabled()) {
            subscribeForResult(sharedRepository.findByIds(documentIds).toObservable().flatMapIterable { it }
                .map { SelectedDocumentDTO(it.id, it.mediumThumbnail) }
                .toList(),
                onSuccess = { selectedDocs.value = it }
            )
        } else {
            subscribeForResult(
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
        // This path validates and creates under parentFolderId, while the other path passes
        // ownerId in that place.
        if (SdlSyncConfig.isEnabled()) {
            Flow
                .just(folderName)
                .flatMap { folderCreator.validateFolderName(folderName, parentFolderId) }
                .flatMapSingle { uploadService.createFolder(folderName, parentFolderId) }
                .flatMap { folder: IdResponse ->
                    if (documentIds.isNotEmpty()) {
                        attachService
                            .removeDocuments(ownerId, documentIds.toDocumentIds())
                            .flatMap { folderService.moveDocumentsToFolder(folder.id, documentIds) }
                    } else {
                        // With no documents the created folder passes straight through to the sync
                        // step.
                        Flow.just(folder)
                    }
                }
                .flatMap { folderService.syncFolder(parentFolderId) }
                .flatMap { if (DocSyncConfig.isEnabled()) documentsRepository.prepareDocumentSync(ownerId) else Flow.just(SyncEvent.UpdateChangesV2) }
                .subscribeSingleWithLoading<SyncEvent>(
                    onSuccess = { doneEvent.postValue(Unit) },
                    onError = {
                        (it as? FolderNameValidator.FolderNameException)?.error?.also { error ->
                            postLoadingRequest(error)
                        }
                    },
                    loadingText = Text.StringRes(R.string.creating_folder)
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
        Flow.just(folderName)
            .flatMap { folderCreator.validateFolderName(folderName, ownerId) }
            .flatMapSingle { folderService.createFolderRemote(folderName, ownerId, documentIds.size) }
            .flatMapCompletable { folderService.deleteOwnedDocuments(ownerId, it, documentIds) }
            .subscribeCompletableWithLoading(
                onComplete = { doneEvent.postValue(Unit) },
                onError = {
                    (it as? FolderNameValidator.FolderNameException)?.error?.also { error ->
                        postLoadingRequest(error)
                    }
                },
                loadingDescriptor = Text.StringRes(R.string.creating_folder)
            )
    }
}
