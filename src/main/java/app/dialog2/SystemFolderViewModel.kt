package app.dialog2

import androidx.lifecycle.MutableLiveData
import access.withFeatureAccess
import app.documents3.AppLifecycle
import com.meltadex.android.R
import com.meltadex.app.app.exceptions.DownloadFileException
import com.meltadex.app.network.response.DownloadDocumentResult
import confirmation.ConfirmationRequest
import confirmation.toConfirmationRequest
import document3.DocumentContent
import document3.ListItem
import actions.usecases.DeleteDocGroupUseCase
import actions.usecases.DeleteDocGroupUseCase.DeleteRequest
import actions.usecases.DeleteDocGroupUseCase.DeleteResult.ConfirmationNeeded
import actions.usecases.DeleteDocGroupUseCase.DeleteResult.DeleteSuccess
import documentactions.DocumentAccessException
import app.document7.DocumentLoader
import app.document7.DocumentVerifierResult
import app.document7.DuplicateDocumentManager
import app.document7.FolderDeleter
import app.email.EmailViaAppRoute
import events.DocumentDuplicated
import app.events2.DocumentRenamed
import events.DocumentsMovedToTrash
import app.events2.FolderRenamed
import events.FolderUpdated
import app.paywall2.Feature
import features.FeatureUpgradeRoute
import app.prefs.FeatureFlagStore
import app.folders3.FolderTypes
import folderdata.toDocumentIds
import app.documents4.FolderType
import foldertypes.SigningService
import java.net.ConnectException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlinx.coroutines.rx3.rxSingle
import org.koin.core.component.inject
import refresh.RefreshRequested
import rename.FeatureRename
import app.navigation2.EmailACopyDGRoute
import app.navigation2.PrintFileRoute
import app.navigation2.ShareDocumentRoute
import rxutils.runDelayed
import rxutils.subscribeQuietly
import rxutils.subscribeSafely
import app.folders2.SystemFolderSettings
import app.sharing.PrintSource
import app.sharing.ShareSource
import sync.SyncEvent
import app.abtest.DocSyncConfig
import app.abtest.SdlSyncConfig
import app.templates.TemplateRepository
import app.navigation.Text2
import folder.validation.FolderNameValidator

/**
 * Provides base implementation for actions (Deleting, Renaming, Sharing, Printing) that are available in
 * "System folder" (ie. Documents / Templates / Archive / Trash)
 */
abstract class SystemFolderViewModel(
    private val folderId: String,
    private val filterHelper: SystemFolderSettings,
) : SnContentViewModel(folderId) {
    /**
     * The filter ignores the item and depends only on the folder settings: when filtering is
     * disabled every item passes, when enabled every item is rejected.
     */
    private val onListItemFilter: (ListItem) -> Boolean = {
        !filterHelper.isEnabled()
    }

    private val duplicateService: DuplicateDocumentManager by inject()
    private val featureFlags: FeatureFlagStore by inject()
    private val documentLoader: DocumentLoader by inject()
    private val signingService: SigningService by inject()
    private val renameService: FeatureRename by inject()
    private val templateRepository: TemplateRepository by inject()
    private val folderDeleter: FolderDeleter by inject()
    private val deleteDocGroupUseCase: DeleteDocGroupUseCase by inject()
    private val appLifecycle: AppLifecycle by inject()

    private val documentVerifierResult: MutableLiveData<DocumentVerifierResult> = MutableLiveData()
    private val removedItemIds = MutableLiveData<List<String>>()
    private val folderTitle: MutableLiveData<Text2> = MutableLiveData<Text2>()
    private val openFolderEvent: MutableLiveData<String> = MutableLiveData<String>()
    private val deleteConfirmation: MutableLiveData<ConfirmationRequest> = MutableLiveData<ConfirmationRequest>()

    private fun openShareRoute(documents: List<DocumentContent>) {
        // A single document group is shared as a group with its member ids; anything else,
        // including several groups or an empty list, is shared as plain document ids.
        val route = if (documents.size == 1 && documents.first().isDocumentGroup) {
            val documentGroup = documents.first().documentGroup
            // A group flag without a group object still produces a route, with an empty id and no
            // member ids.
            val documentGroupId = documentGroup?.id ?: ""
            val documentsIds = documentGroup?.documentIds ?: emptyList()
            ShareDocumentRoute(ShareSource.ShareDocumentGroup(documentGroupId, documentsIds))
        } else {
            ShareDocumentRoute(ShareSource.ShareDocuments(documents.map { it.id }))
        }
        navigate(route)
    }

    private fun updateDocumentGroupName(groupId: String, newName: String) {
        // Only the first document whose group id matches is updated, and the list is rewritten
        // only when such a document exists.
        val document = getItems().value
            ?.filterIsInstance<DocumentContent>()
            ?.firstOrNull { it.documentGroup?.id == groupId }
        val updatedDocument = document?.let {
            it.copy(documentGroup = it.documentGroup?.copy(name = newName))
        }
        if (updatedDocument != null) {
            // Items are matched by their own id against the group id, so a group row is replaced
            // only when its id equals the group id.
            getItems().setValue(
                getItems().value?.map { item -> if (item.id == groupId) updatedDocument else item }
            )
        }
    }

    /**
     * The document repository deletion runs first; the folder is removed from the folder
     * repository only after that succeeds, and an error in either step stops the chain.
     */
    private fun deleteFolderWithSync(id: String) =
        getDocumentRepository().deleteFolder(id, folderId)
            .flatMap { getFolderRepository().remove(id) }
            .ignoreElement()

    private fun openEmailCopy(document: DocumentContent) {
        if (document.isDocumentGroup)
            openEmailCopyForDocumentGroup(document)
        else
            openEmailCopyForDocument(document)
    }

    private fun openEmailCopyForDocumentGroup(document: DocumentContent) {
        val group = document.documentGroup
        val id = group?.id ?: ""
        val ids = group?.documentIds ?: emptyList()
        navigate(EmailACopyDGRoute(id, ids))
    }

    private fun openEmailCopyForDocument(document: DocumentContent) {
        if (featureFlags.isEmailViaMeltaDexEnabled()) {
            navigate(EmailViaAppRoute(document.id))
        } else {
            // Without the email feature flag a single document falls back to the share flow, which
            // applies its own share-feature access check.
            shareDocuments(listOf(document))
        }
    }

    private fun createTemplateWithSync(
        documentId: String,
        templateName: String,
        destinationFolderId: String,
    ) {
        val request = templateRepository
            .createTemplate(templateName, documentId, destinationFolderId, FolderTypes.rootFolderId())
            .doOnSuccess {
                // Both success handlers run in order, before the loading callback below, so
                // refresh events are published before the templates folder is opened.
                publishEvents(listOf(FolderUpdated(folderId), RefreshRequested()))
            }
            .doOnSuccess {
                // Opening the templates folder is skipped when the user is already in it.
                if (folderId != FolderTypes.templatesFolderId()) {
                    openFolderEvent.postValue(FolderTypes.templatesFolderId())
                }
            }

        subscribeWithLoading(
            request,
            {
                // the destination folder is refreshed with a short delay after creation
                runDelayed(500L) { publishEvent(FolderUpdated(destinationFolderId)) }
            },
            loadingMessage = Text2.StringRes(R.string.template_creating)
        )
    }

    private fun createTemplateLegacy(
        documentId: String,
        templateName: String,
        documentFolderId: String,
        destinationFolderId: String,
    ) {
        val request = templateRepository
            .createTemplate(templateName, documentId, destinationFolderId, FolderTypes.rootFolderId())
            .doOnSuccess {
                // In legacy mode the source document disappears from the current list only if it
                // lived in this folder; otherwise the folder it came from is refreshed instead.
                val isCurrentFolder = documentFolderId == folderId
                if (isCurrentFolder) {
                    removedItemIds.postValue(listOf(documentId))
                }
                // listOfNotNull drops the null entry, so two or three events are published
                // depending on whether the document was in the current folder.
                publishEvents(
                    listOfNotNull(
                        RefreshRequested(),
                        if (isCurrentFolder) null else FolderUpdated(documentFolderId),
                        FolderUpdated(destinationFolderId)
                    )
                )
            }

        subscribeWithLoading(
            request,
            {
                if (folderId != FolderTypes.templatesFolderId()) {
                    openFolderEvent.postValue(FolderTypes.templatesFolderId())
                }
            },
            loadingMessage = Text2.StringRes(R.string.template_creating)
        )
    }

    private fun handleDownloadError(code: Int) {
        // Only a bad-request code gets the downloading error text; every other code, including
        // unknown ones, gets the generic cannot-download message.
        if (code == DownloadDocumentResult.ErrorCode.BAD_REQUEST.code) {
            showMessage(
                Text2.StringRes(R.string.error_downloading_document)
            )
        } else
            showMessage(
                Text2.StringRes(R.string.cannot_download_document)
            )
    }

    fun sendEmailCopy(document: DocumentContent) {
        withFeatureAccess(
            Feature.EMAIL_A_COPY,
            { openEmailCopy(document) },
            { navigate(FeatureUpgradeRoute(Feature.EMAIL_A_COPY)) }
        )
    }

    fun verifyDocuments(documents: List<DocumentContent>) {
        // An empty selection never reaches the loader.
        if (documents.isEmpty()) return
        documentLoader.verify(documents).subscribeSafely(
            { verifierResult -> getDocumentVerifierResult().setValue(verifierResult) },
            { error -> handleError(error) }
        )
    }

    fun onDocumentSelected(document: DocumentContent) {
        if (SdlSyncConfig.isEnabled()) {
            // Marking as recent is fire-and-forget; its failures are not reported to the user.
            getRecentDocuments().markAsRecent(document.id).subscribeQuietly()
        }
    }

    fun removeItems(ids: List<String>) {
        val items = getItems().value ?: emptyList()
        // Removal is by id; ids missing from the list are ignored, and a null list becomes empty.
        getItems().setValue(items.filter { !ids.contains(it.id) })
    }

    fun setDocumentStarred(id: String, isStarred: Boolean) {
        val request = appLifecycle.setStarred(id, folderId, isStarred)
            .doOnSuccess {
                // The star state is written to both the server flag and the local flag so the row
                // shows the new state immediately.
                val updatedItems = getItems().value?.map { item ->
                    if (item is DocumentContent && item.id == id) {
                        item.copy(isStarred = isStarred, isStarredLocally = isStarred)
                    } else {
                        item
                    }
                }
                if (updatedItems != null) {
                    // postValue is used here because the success handler may run off the main
                    // thread.
                    getItems().postValue(updatedItems)
                }
                if (isStarred) {
                    // Only starring, not unstarring, is reported to the sync config.
                    DocSyncConfig.onDocumentStarred()
                }
            }
        subscribeSilently(request)
    }

    fun duplicateDocument(documentId: String, newName: String) {
        subscribeCompletableWithLoading(
            duplicateService.duplicate(documentId, newName),
            { publishEvent(DocumentDuplicated(FolderTypes.rootFolderId())) },
            loadingMessage = Text2.StringRes(R.string.duplicating)
        )
    }

    fun createTemplate(
        documentId: String,
        templateName: String,
        documentFolderId: String,
        destinationFolderId: String = FolderTypes.templatesFolderId(),
    ) {
        if (SdlSyncConfig.isEnabled()) {
            createTemplateWithSync(documentId, templateName, destinationFolderId)
        } else {
            createTemplateLegacy(documentId, templateName, documentFolderId, destinationFolderId)
        }
    }

    override fun handleError(error: Throwable) {
        // Network-level failures are shown as a download failure rather than passed to the base
        // handler.
        if (error is ConnectException || error is SSLException || error is UnknownHostException) {
            showMessage(
                Text2.StringRes(R.string.cannot_download_document)
            )
        } else if (error is DownloadFileException) {
            handleDownloadError(error.code)
        } else if (error is DocumentAccessException) {
            showMessage(Text2.StringRes(R.string.cannot_download_document))
        } else {
            super.handleError(error)
        }
        // The loading flag is cleared after every error, whichever branch handled it.
        getLoadingFlag().postValue(false)
    }

    fun deleteFolder(id: String) {
        // The sync or legacy deleter is chosen once per call; in either case the folder id is
        // reported as removed only on success.
        subscribeCompletableWithLoading(
            if (SdlSyncConfig.isEnabled()) deleteFolderWithSync(id) else folderDeleter.deleteFolder(id),
            { getRemovedItemIds().setValue(listOf(id)) },
            loadingMessage = Text2.StringRes(R.string.deleting_folder)
        )
    }

    fun shareDocuments(documents: List<DocumentContent>) {
        withFeatureAccess(
            Feature.SHARE_DOCUMENT,
            { openShareRoute(documents) },
            { navigate(FeatureUpgradeRoute(Feature.SHARE_DOCUMENT)) }
        )
    }

    fun getFolderTitle(): MutableLiveData<Text2> {
        return folderTitle
    }

    fun getDeleteConfirmation(): MutableLiveData<ConfirmationRequest> {
        return deleteConfirmation
    }

    fun getDocumentVerifierResult(): MutableLiveData<DocumentVerifierResult> {
        return documentVerifierResult
    }

    fun onCreate(folderType: FolderType) {
        when (folderType) {
            // Kiosk gets a fixed title without loading the folder.
            FolderType.KIOSK -> {
                folderTitle.setValue(Text2.StringRes(R.string.kiosk_title_new_ui))
            }

            // Team folders keep whatever title was set elsewhere.
            FolderType.TEAM_DOCUMENTS, FolderType.TEAM_TEMPLATES -> {} // ignore
            else ->
                subscribeSingle(getFolderRepository().getFolder(folderId), { folderItem ->
                    val folderNameText = when (folderItem.id) {
                        FolderTypes.rootFolderId() ->
                            Text2.StringRes(R.string.drawer_menu_documents_folder)

                        FolderTypes.templatesFolderId() ->
                            Text2.StringRes(R.string.drawer_menu_templates_folder)

                        FolderTypes.archiveFolderId() ->
                            Text2.StringRes(R.string.drawer_menu_archive_folder)

                        FolderTypes.trashFolderId() ->
                            Text2.StringRes(R.string.drawer_menu_trash_bin_folder)

                        else -> Text2.Literal(folderItem.name)
                    }

                    getFolderTitle().setValue(folderNameText)
                })
        }
    }

    override fun getItemFilter(): ((ListItem) -> Boolean) {
        return onListItemFilter
    }

    fun getRemovedItemIds(): MutableLiveData<List<String>> {
        return removedItemIds
    }

    fun getOpenFolderEvent(): MutableLiveData<String> {
        return openFolderEvent
    }

    fun handleDocGroupDelete(request: DeleteRequest) {
        // the suspending use case is bridged into an Rx single
        subscribeInBackground(rxSingle { deleteDocGroupUseCase.execute(request) }, { result ->
            if (result is ConfirmationNeeded) {
                getDeleteConfirmation().setValue(result.toConfirmationRequest())
            } else if (result is DeleteSuccess) {
                getRemovedItemIds().setValue(listOf(result.groupId))
            }
        })
    }

    protected fun moveDocuments(documents: List<String>, loadingText: String, destinationFolderId: String) {
        val request = getDocumentRepository().moveDocuments(destinationFolderId, documents)
            .flatMap { appLifecycle.removeDocuments(folderId, toDocumentIds(documents)) }
        subscribeWithLoading(
            request,
            { getRemovedItemIds().setValue(documents) },
            loadingMessage = Text2.Literal(loadingText)
        )
    }

    fun deleteDocuments(documents: List<String>, loadingText: String) {
        subscribeCompletableWithLoading(
            getDocumentRepository().deleteDocuments(folderId, documents),
            {
                // The trash folder is notified before the documents are dropped from this list.
                publishEvent(DocumentsMovedToTrash(FolderTypes.trashFolderId()))
                getRemovedItemIds().setValue(documents)
            },
            loadingMessage = Text2.Literal(loadingText)
        )
    }

    open fun onDocumentUpdated(documentContent: DocumentContent) {}

    fun printDocument(document: DocumentContent) {
        val source = if (document.isDocumentGroup) {
            val docGroup = document.documentGroup
            PrintSource.PrintDocumentGroup(
                docGroup?.id ?: "",
                docGroup?.documentIds ?: emptyList()
            )
        } else {
            PrintSource.PrintDocument(document.id)
        }
        withFeatureAccess(
            Feature.PRINT,
            { navigate(PrintFileRoute(source)) },
            { navigate(FeatureUpgradeRoute(Feature.PRINT)) }
        )
    }

    /**
     * Sync is resumed on both start and completion, but only while document sync config is
     * disabled.
     */
    fun handleSessionState(event: SyncEvent, source: ActionSource) {
        if (event is SyncEvent.Started) {
            if (!DocSyncConfig.isEnabled())
                resumeSync(source)
        } else if (event is SyncEvent.Completed && !DocSyncConfig.isEnabled()) {
            resumeSync(source)
        }
    }

    fun renameDocument(id: String, name: String, newName: String, source: String) {
        subscribeCompletableWithLoading(
            renameService.renameDocument(id, name, newName),
            { publishEvent(DocumentRenamed(source)) },
            loadingMessage = Text2.StringRes(R.string.rename_as_loader_message)
        )
    }

    fun renameDocumentGroup(newName: String, originalName: String, groupId: String) {
        subscribeCompletableWithLoading(
            renameService.renameDocumentGroup(groupId, newName, originalName),
            { updateDocumentGroupName(groupId, newName) },
            loadingMessage = Text2.StringRes(R.string.rename_as_loader_message)
        )
    }

    fun renameFolder(newName: String, oldName: String, parentFolderId: String, renamedFolderId: String) {
        // Rename failures show a message only for folder name validation errors with text; other
        // errors are not shown.
        subscribeCompletable(
            renameService.renameFolder(parentFolderId, renamedFolderId, newName, oldName),
            { publishEvent(FolderRenamed(renamedFolderId)) },
            { error ->
                if (error is FolderNameValidator.ValidationException) {
                    error.errorText?.let { showMessage(it) }
                }
            },
            Text2.StringRes(R.string.rename_as_loader_message)
        )
    }
}
