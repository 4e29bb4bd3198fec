/*
 * Turns user actions on documents, document groups and folders in a system folder screen into
 * repository, service and navigation calls, and reports results back through LiveData fields and
 * published events. Most actions pass an Rx request to a base-class subscribe helper with a
 * loading message, then on success update the item list, post removed ids, or publish
 * FolderUpdated and RefreshRequested events so that screens reload. Several paths branch on
 * SdlSyncConfig or DocSyncConfig and pick a sync or a legacy flow. Share, print and email actions
 * go through withFeatureAccess, with the action as the first callback and the upgrade route as the
 * second. handleError maps network, download and access failures to messages, and clears the
 * loading flag in every branch.
 */
package app.dialog2

import androidx.lifecycle.MutableLiveData
import app.signing2.sendWithCallbacks as withFeatureAccess
import app.documents3.AppLifecycle
import com.meltadex.android.R
import com.meltadex.app.app.exceptions.DownloadFileException
import com.meltadex.app.network.response.DownloadDocumentResult
import confirmation.ConfirmationRequest
import confirmation.toConfirmation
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
import app.paywall2.CustomPaywallsRoute as FeatureUpgradeRoute
import app.prefs.FeatureFlagStore
import app.folders3.FolderTypes
import app.folders3.toDocumentIds
import app.documents4.FolderType
import foldertypes.SigningService
import java.net.ConnectException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlinx.coroutines.rx2.rxSingle
import org.koin.core.component.inject
import refresh.RefreshRequested
import rename.FeatureRename
import app.navigation2.EmailACopyDGRoute
import app.navigation2.PrintFileRoute
import app.navigation2.ShareDocumentRoute
import app.util2.runDelayed
import app.util2.subscribeCompletable as subscribeQuietly
import app.util2.subscribeSafely
import app.folders2.SystemFolderSettings
import app.sharing.PrintSource
import app.sharing.ShareSource
import sync.SyncEvent
import app.abtest.DocSyncConfig
import app.abtest.SdlSyncConfig
import app.templates.TemplateRepository
import app.navigation.Text2
import app.document7.DocumentDownloader
import app.analytics.ActionSelectedEvent
import app.deletion.DeleteRequest as ListDeleteRequest
import app.events2.SearchQuerySet
import app.move.Destination
import app.moving.items.MovingItemsData
import app.picker.ActionDescriptor
import app.transfer.CloudProvider
import app.transfer.TransferRequest
import app.transfer.TransferResult
import io.reactivex.Observable
import androidx.fragment.app.Fragment
import app.transfer.TransferCommand
import app.transfer.toStorageType
import cloud.pelvenor.CloudPicker
import t7.ConnectionState
import tracking.ActionSource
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
     * Outside search every item passes; a search shows found documents, not the protected
     * documents entry.
     */
    private val onListItemFilter: (ListItem) -> Boolean = {
        !filterHelper.isSearchMode || it !is document3.ProtectedDocumentsRoute
    }

    /**
     * Each service is resolved through Koin's inject, which returns a lazy delegate, so the lookup
     * happens on first use and not when the view model is built.
     */
    private val duplicateService: DuplicateDocumentManager by inject()
    private val featureFlags: FeatureFlagStore by inject()
    private val documentLoader: DocumentLoader by inject()
    private val signingService: SigningService by inject()
    private val renameService: FeatureRename by inject()
    private val templateRepository: TemplateRepository by inject()
    private val folderDeleter: FolderDeleter by inject()
    private val deleteDocGroupUseCase: DeleteDocGroupUseCase by inject()
    private val appLifecycle: AppLifecycle by inject()
    private val documentDownloader: DocumentDownloader by inject()

    /**
     * Each of these five private LiveData fields is exposed by a getter further down that returns
     * the mutable instance itself, so observers can also write to it.
     */
    private val documentVerifierResult: MutableLiveData<DocumentVerifierResult> = MutableLiveData()
    private val removedItemIds = MutableLiveData<List<String>>()
    private val folderTitle: MutableLiveData<Text2> = MutableLiveData<Text2>()
    private val openFolderEvent: MutableLiveData<String> = MutableLiveData<String>()
    private val deleteConfirmation: MutableLiveData<ConfirmationRequest> = MutableLiveData<ConfirmationRequest>()

    /** Deletions the user asked for, to be confirmed by the screen. */
    val deleteRequests = MutableLiveData<ListDeleteRequest>()

    /** Items the user asked to move, for the screen to pick the destination. */
    val movingItems = MutableLiveData<MovingItemsData>()

    /**
     * Set by onPendingChangesShown and cleared by applyPendingChanges and discardPendingChanges.
     */
    private var pendingChangesShown = false

    /**
     * Picks the share source: exactly one document carrying group content is shared as its group,
     * and every other selection, even a single plain document, is shared as a list of document
     * ids.
     */
    private fun openShareRoute(documents: List<DocumentContent>) {
        // Example: a selection of two documents, even if both are groups, takes the else branch
        // and gives ShareSource.Document with two ids.
        val route = if (documents.size == 1 && documents.first().hasDocumentGroupContent()) {
            val documentGroup = documents.first().documentGroupContent
            // If the group content is null here, the source gets an empty id and an empty id list
            // rather than failing.
            val documentGroupId = documentGroup?.id ?: ""
            val documentsIds = documentGroup?.documentIds ?: emptyList()
            ShareDocumentRoute(ShareSource.DocumentGroup(documentGroupId, documentsIds))
        } else {
            ShareDocumentRoute(ShareSource.Document(documents.map { it.id }))
        }
        navigate(route)
    }

    private fun updateDocumentGroupName(groupId: String, newName: String) {
        // Finds the first document in the current list whose group id matches, and builds a copy
        // with only the group name changed.
        val document = getItems().value
            ?.filterIsInstance<DocumentContent>()
            ?.firstOrNull { it.documentGroupContent?.id == groupId }
        val updatedDocument = document?.let {
            it.copy(documentGroupContent = it.documentGroupContent?.copy(name = newName))
        }
        // When no document matches or the list is null, the list is left as it is; otherwise items
        // whose own id equals groupId are swapped for the renamed copy.
        if (updatedDocument != null) {
            getItems().setValue(
                getItems().value?.map { item -> if (item.id == groupId) updatedDocument else item }
            )
        }
    }

    /**
     * Calls the document repository with the current folder as parent, removes the folder from the
     * folder repository only after that emits, and drops the emitted values so that only
     * completion or an error reaches the caller.
     */
    private fun deleteFolderWithSync(id: String) =
        getDocumentRepository().deleteFolder(id, folderId)
            .flatMap { getFolderRepository().remove(id) }
            .ignoreElements()

    /**
     * Groups always go to the group email route; a single document goes through the hint flag
     * check below.
     */
    private fun openEmailCopy(document: DocumentContent) {
        if (document.hasDocumentGroupContent())
            openEmailCopyForDocumentGroup(document)
        else
            openEmailCopyForDocument(document)
    }

    private fun openEmailCopyForDocumentGroup(document: DocumentContent) {
        val group = document.documentGroupContent
        val id = group?.id ?: ""
        val ids = group?.documentIds ?: emptyList()
        navigate(EmailACopyDGRoute(id, ids))
    }

    private fun openEmailCopyForDocument(document: DocumentContent) {
        // With hints off, the copy is sent through shareDocuments, which checks the SHARE_DOCUMENT
        // feature and not EMAIL_A_COPY.
        if (featureFlags.isHintsEnabled()) {
            navigate(EmailViaAppRoute(document.id))
        } else {
            shareDocuments(listOf(document))
        }
    }

    /**
     * Sync flow: the current folder update and a refresh are published on each emission, before
     * the templates folder is opened.
     */
    private fun createTemplateWithSync(
        documentId: String,
        templateName: String,
        destinationFolderId: String,
    ) {
        val request = templateRepository
            .createTemplate(templateName, documentId, destinationFolderId, FolderTypes.rootFolderId())
            .doOnNext {
                publishEvents(listOf(FolderUpdated(folderId), RefreshRequested()))
            }
            .doOnNext {
                // Opening the templates folder is skipped when it is already the folder shown.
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

    /**
     * Legacy flow: besides creating the template, it removes the source document from the list it
     * was shown in and publishes an update for each folder involved.
     */
    private fun createTemplateLegacy(
        documentId: String,
        templateName: String,
        documentFolderId: String,
        destinationFolderId: String,
    ) {
        val request = templateRepository
            .createTemplate(templateName, documentId, destinationFolderId, FolderTypes.rootFolderId())
            .doOnNext {
                val isCurrentFolder = documentFolderId == folderId
                // The document leaves the shown list only when it sits in the folder this screen
                // displays.
                if (isCurrentFolder) {
                    removedItemIds.postValue(listOf(documentId))
                }
                // listOfNotNull drops the null entry. Example: documentFolderId equal to folderId
                // publishes RefreshRequested and FolderUpdated for the destination only; a
                // different source folder adds FolderUpdated for that folder as a third event.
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
                // Here the templates folder opens in the success callback, after the whole request
                // has finished, not on each emission.
                if (folderId != FolderTypes.templatesFolderId()) {
                    openFolderEvent.postValue(FolderTypes.templatesFolderId())
                }
            },
            loadingMessage = Text2.StringRes(R.string.template_creating)
        )
    }

    private fun handleDownloadError(code: Int) {
        // Only the BAD_REQUEST code gets error_downloading_document; every other code gets the
        // generic cannot_download_document message.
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
        // The feature is checked first; the granted callback opens the email flow and the other
        // one opens the upgrade route for this feature.
        withFeatureAccess(
            Feature.EMAIL_A_COPY,
            { openEmailCopy(document) },
            { navigate(FeatureUpgradeRoute(Feature.EMAIL_A_COPY)) }
        )
    }

    fun verifyDocuments(documents: List<DocumentContent>) {
        // An empty selection returns early, without calling the loader or posting a result.
        if (documents.isEmpty()) return
        documentLoader.loadForUser(documents).subscribeSafely(
            { verifierResult -> getDocumentVerifierResult().setValue(verifierResult) },
            { error -> handleError(error) }
        )
    }

    fun onDocumentSelected(document: DocumentContent) {
        // Marking as recent runs only with SdlSyncConfig on, and its completion or failure is not
        // reported.
        if (SdlSyncConfig.isEnabled()) {
            getRecentDocuments().markAsRecent(document.id).subscribeQuietly()
        }
    }

    fun removeItems(ids: List<String>) {
        // A null list is treated as empty, so removing from an unloaded list sets an empty list.
        val items = getItems().value ?: emptyList()
        getItems().setValue(items.filter { !ids.contains(it.id) })
    }

    fun setDocumentStarred(id: String, isStarred: Boolean) {
        // The star flag is applied to the local list only after the lifecycle request emits, and
        // the whole request runs through subscribeSilently.
        val request = appLifecycle.setDocumentStarred(id, folderId, isStarred)
            .doOnNext {
                val updatedItems = getItems().value?.map { item ->
                    if (item is DocumentContent && item.id == id) {
                        // Starring maps onto availableOffline; only a DocumentContent with the
                        // matching id changes, and other items are kept as they are.
                        item.copy(availableOffline = isStarred)
                    } else {
                        item
                    }
                }
                if (updatedItems != null) {
                    getItems().postValue(updatedItems)
                }
                // Offline work is queued only when starring; unstarring queues nothing.
                if (isStarred) {
                    DocSyncConfig.enqueueMakeOffline()
                }
            }
        subscribeSilently(request)
    }

    fun duplicateDocument(documentId: String, newName: String) {
        subscribeCompletableWithLoading(
            duplicateService.duplicateDocument(documentId, newName),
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
        // The flag chooses the flow; only the legacy flow uses documentFolderId.
        if (SdlSyncConfig.isEnabled()) {
            createTemplateWithSync(documentId, templateName, destinationFolderId)
        } else {
            createTemplateLegacy(documentId, templateName, documentFolderId, destinationFolderId)
        }
    }

    override fun handleError(error: Throwable) {
        // Connection, SSL and unknown host failures all share the cannot_download_document
        // message.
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
        // Runs after every branch, super.handleError included, so a failed request never leaves
        // the loading flag set.
        getLoadingFlag().postValue(false)
    }

    fun deleteFolder(id: String) {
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
        // Kiosk gets a fixed title and team folders keep no title; any other type loads the folder
        // and maps known system folder ids to string resources.
        when (folderType) {
            FolderType.KIOSK -> {
                folderTitle.setValue(Text2.StringRes(R.string.kiosk_title_new_ui))
            }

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
        // The same lambda is returned each time, and it reads isSearchMode on every call, so
        // entering or leaving search changes filtering without a new filter.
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
                getDeleteConfirmation().setValue(toConfirmation(result))
            } else if (result is DeleteSuccess) {
                getRemovedItemIds().setValue(listOf(result.groupId))
            }
        })
    }

    fun moveDocuments(documents: List<String>, loadingText: String, destinationFolderId: String) {
        // The documents are moved first; the lifecycle removal from the current folder runs only
        // after the move emits.
        val request = getDocumentRepository().moveDocuments(destinationFolderId, documents)
            .flatMap { appLifecycle.removeDocuments(folderId, documents.toDocumentIds()) }
        subscribeWithLoading(
            request,
            { getRemovedItemIds().setValue(documents); reload() },
            loadingMessage = Text2.Literal(loadingText)
        )
    }

    fun deleteDocuments(documents: List<String>, loadingText: String) {
        subscribeCompletableWithLoading(
            getDocumentRepository().deleteDocuments(folderId, documents),
            {
                // The trash event goes out before the ids are posted as removed.
                publishEvent(DocumentsMovedToTrash(FolderTypes.trashFolderId()))
                getRemovedItemIds().setValue(documents)
            },
            loadingMessage = Text2.Literal(loadingText)
        )
    }

    /**
     * Empty by default; updateOfflineDocument delegates here, so subclasses decide what an update
     * does.
     */
    open fun onDocumentUpdated(documentContent: DocumentContent) {}

    fun printDocument(document: DocumentContent) {
        // Groups print as their group id and document ids, with empty fallbacks if the group
        // content is null; other documents print by their own id.
        val source = if (document.hasDocumentGroupContent()) {
            val docGroup = document.documentGroupContent
            PrintSource.DocumentGroup(
                docGroup?.id ?: "",
                docGroup?.documentIds ?: emptyList()
            )
        } else {
            PrintSource.Document(document.id)
        }
        withFeatureAccess(
            Feature.PRINT,
            { navigate(PrintFileRoute(source)) },
            { navigate(FeatureUpgradeRoute(Feature.PRINT)) }
        )
    }

    fun handleSessionState(event: SyncEvent, source: ActionSource) {
        // Both branches lead to resumeSync and both need DocSyncConfig off; with it on, or with
        // any other event, nothing happens.
        if (event is SyncEvent.Started) {
            if (!DocSyncConfig.isEnabled())
                resumeSync(source)
        } else if (event is SyncEvent.Completed && !DocSyncConfig.isEnabled()) {
            resumeSync(source)
        }
    }

    fun renameDocument(id: String, newName: String, oldName: String, source: String) {
        subscribeCompletableWithLoading(
            renameService.renameDocument(newName, oldName, id),
            { publishEvent(DocumentRenamed(source)) },
            loadingMessage = Text2.StringRes(R.string.rename_as_loader_message)
        )
    }

    /**
     * Unlike renameDocument, success updates the group name in the local list instead of
     * publishing an event.
     */
    fun renameDocumentGroup(newName: String, originalName: String, groupId: String) {
        subscribeCompletableWithLoading(
            renameService.renameDocumentGroup(groupId, newName, originalName),
            { updateDocumentGroupName(groupId, newName) },
            loadingMessage = Text2.StringRes(R.string.rename_as_loader_message)
        )
    }

    fun renameFolder(newName: String, oldName: String, renamedFolderId: String, parentFolderId: String) {
        // This call has its own error callback: only a FolderNameException that carries an error
        // shows a message, and other failures show nothing here.
        subscribeCompletable(
            renameService.renameFolder(renamedFolderId, parentFolderId, newName, oldName),
            { publishEvent(FolderRenamed(parentFolderId)) },
            { error ->
                if (error is FolderNameValidator.FolderNameException) {
                    error.error?.let { showMessage(it) }
                }
            },
            Text2.StringRes(R.string.rename_as_loader_message)
        )
    }

    /**
     * Works out what the confirmation of deleting [documents] depends on and posts the request:
     * documents others still have to sign block the delete, documents of other owners are
     * restricted, and documents made offline are deleted on the device only.
     */
    fun requestDocumentsDeletion(documents: List<DocumentContent>) {
        // Flags follow any or all rules. Example: two documents, one created offline and one not,
        // give deleteLocally false, since all must be offline; if one belongs to another owner,
        // isRestricted is true.
        deleteRequests.value = ListDeleteRequest(
            documentIds = documents.map { it.id },
            blockedDocuments = documents.filter { it.isWaitingForOthers() }.map { it.id },
            isTemplate = documents.any { it.isTemplate },
            isRestricted = documents.any { !it.isMyDocument },
            isDocumentGroup = documents.any { it.hasDocumentGroupContent() },
            deleteLocally = documents.all { it.createdOffline }
        )
    }

    fun deleteDocumentsWithProgress(documentIds: List<String>, progressMessage: String) =
        deleteDocuments(documentIds, progressMessage)

    /** A group moves as a whole, by its group id; the destination kind follows the item kind. */
    fun moveDocumentGroup(document: DocumentContent) {
        val group = document.documentGroupContent
        // A template group gets EmptyDestination; a non-template group, or a document with no
        // group content, gets SearchDestination.
        val destination = if (group?.isTemplate == true) Destination.EmptyDestination else Destination.SearchDestination
        // Without group content the document's own id is moved instead.
        movingItems.value = MovingItemsData(listOf(group?.id ?: document.id), destination)
    }

    fun moveDocuments(documentIds: List<String>) {
        // Plain document moves always use AboutDestination.
        movingItems.value = MovingItemsData(documentIds, Destination.AboutDestination)
    }

    fun updateOfflineDocument(document: DocumentContent) = onDocumentUpdated(document)

    fun onDocumentsMoved(documentIds: List<String>) = removeItems(documentIds)

    fun renameDocument(document: DocumentContent, newName: String, oldName: String) {
        val group = document.documentGroupContent
        // The group rename runs only if the group content is also non-null; otherwise the plain
        // document rename runs with the current folder id as source.
        if (document.hasDocumentGroupContent() && group != null) {
            renameDocumentGroup(newName, oldName, group.id)
        } else {
            renameDocument(document.id, newName, oldName, folderId)
        }
    }

    /** The positive answer to a document group delete confirmation. */
    fun confirmPrompt(prompt: ConfirmationRequest) {
        // The value passed as trash folder comes from getTrashFolderName.
        val trashFolderId = FolderTypes.getTrashFolderName()
        // An un-invite prompt leads to UnInviteAndDeleteConfirmed and any other prompt to
        // DeleteConfirmed, both with the prompt's group id.
        handleDocGroupDelete(
            if (prompt is ConfirmationRequest.ConfirmationUnInviteRequest)
                DeleteRequest.UnInviteAndDeleteConfirmed(prompt.groupId, trashFolderId)
            else DeleteRequest.DeleteConfirmed(prompt.groupId, trashFolderId)
        )
    }

    fun onPendingChangesShown() {
        pendingChangesShown = true
    }

    fun applyPendingChanges(count: Int) {
        pendingChangesShown = false
        // A refresh is requested only for a positive count; for example, 0 just clears the flag.
        if (count > 0) publishEvent(RefreshRequested())
    }

    fun discardPendingChanges() {
        pendingChangesShown = false
    }

    fun onSearchOpened() = publishEvent(SearchQuerySet(folderId))

    /** Back online the list is loaded again; offline it keeps what it shows. */
    fun handleConnectionState(state: ConnectionState, request: ListRequest) {
        if (state is ConnectionState.Connected) loadContent(request)
    }

    /**
     * The action is wrapped in an ActionSelectedEvent and published.
     */
    fun handleAddAction(action: ActionDescriptor, folderId: String) = publishEvent(ActionSelectedEvent(action))

    /**
     * Publishes FolderUpdated for the current folder, the same event as reloadAfterImport and
     * reload.
     */
    fun onGroupDocumentConfirmed() = publishEvent(FolderUpdated(folderId))

    /** The upgrade for document groups goes through their paywall. */
    fun onUpgradeConfirmed() = navigate(FeatureUpgradeRoute(Feature.DOCUMENT_GROUPS))

    fun reloadAfterImport() = publishEvent(FolderUpdated(folderId))

    /** Asks the folder screen to load its content again. */
    fun reload() = publishEvent(FolderUpdated(folderId))

    /**
     * Opens the provider's cloud screen from [fragment] for [request]; the file picked there comes
     * back (through the fragment's activity result) as Downloaded, a closed screen as Cancelled.
     */
    fun transferFromCloud(provider: CloudProvider, request: TransferRequest, fragment: Fragment): Observable<TransferResult> =
        CloudPicker.openCloudPicker(request, toStorageType(provider), fragment).map { command ->
            if (command is TransferCommand.ImportCommand) TransferResult.Downloaded(command.getFilePath())
            else TransferResult.Cancelled
        }

    /** Runs [onDownloaded] once the file of [document] is on the device. */
    fun downloadDocumentAction(document: DocumentContent, onDownloaded: () -> Unit) {
        // An already downloaded document runs the callback at once, without a loading state;
        // otherwise it runs only after the download succeeds.
        if (document.isDownloaded) {
            onDownloaded()
        } else {
            subscribeWithLoading(
                documentDownloader.downloadDocument(document),
                { onDownloaded() },
                loadingMessage = Text2.StringRes(R.string.movable_operation_in_progress)
            )
        }
    }

    /**
     * Open so that subclasses can change the click; by default it only marks the document as
     * recent.
     */
    open fun onDocumentClicked(document: DocumentContent) = onDocumentSelected(document)
}
