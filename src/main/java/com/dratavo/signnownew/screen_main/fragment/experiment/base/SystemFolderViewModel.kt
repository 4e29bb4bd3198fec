/*
 * Defines the shared screen logic for one system folder, identified by the folderId it hands to
 * SnContentViewModel. Each user action on documents or folders (rename, trash, duplicate, create
 * template, share, print, move, delete) starts an Rx call. Most of these calls show a loader
 * message, and on success they dispatch refresh events or post to one of the LiveData streams the
 * screen observes. Several actions check FeatureGate against FeatureFlags.activeFlag() to choose
 * between two backends, and email, share and print first check FeatureAccess, posting
 * FeatureUnavailableRoute when the feature is unavailable. Errors go through postError, which
 * turns network and download failures into messages and clears the loading flag.
 */
package com.dratavo.signnownew.screen_main.fragment.experiment.base

import access.FeatureAccess
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import bus.UiEvent
import com.alratia.app_features_and_subscriptions.Features
import com.dratavo.signnownew.app.exceptions.DownloadFileException
import com.dratavo.signnownew.network.response.DownloadDocumentResult
import com.dratavo.signnownew.utils.FolderType
import domain.DocumentDuplicator
import domain.DocumentInteractor
import domain.FolderRenameRepository
import domain.PrintData
import domain.TrashResult
import domain.TrashService
import events.DocumentsAddedEvent
import events.FolderChangedEvent
import events.FolderContentChangedEvent
import events.FolderRefreshEvent
import events.MessageData
import files.FileDataSource
import flags.FeatureFlags
import folders.SystemFolders
import gating.FeatureGate
import items.ContentItem
import items.DocumentItem
import java.net.ConnectException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import legacy.SigningService
import mail.EmailCopyRoute
import navigation.FeatureUnavailableRoute
import options.ContentOption
import org.koin.core.component.inject
import preferences.SettingsService
import repositories.FolderRepository
import routes.PrintDocumentRoute
import routes.ShareDocumentsRoute
import rxutils.subscribeSafe
import rxutils.subscribeSilently
import settings.SystemFolderSettings
import sync.FolderSyncState
import templates.TemplateCreatedEvent
import templating.TemplateService
import users.getCurrentUser

/**
 * Subclasses supply folderId, which also serves as the source folder in refresh and added events,
 * and the settings whose enabled state drives contentFilter.
 */
@Suppress("LargeClass")
abstract class SystemFolderViewModel(
    private val folderId: String,
    private val systemFolderSettings: SystemFolderSettings
) : SnContentViewModel(folderId) {

    // items pass the filter only while the settings flag is off
    override val contentFilter: ((ContentItem) -> Boolean)? = { !systemFolderSettings.isEnabled() }

    /**
     * Koin resolves this and every dependency below on first access with
     * LazyThreadSafetyMode.NONE, which takes no lock, so the first touch of each must happen on a
     * single thread.
     */
    private val profileService: DocumentDuplicator by inject(mode = LazyThreadSafetyMode.NONE)

    private val fileDataSource: FileDataSource by inject(mode = LazyThreadSafetyMode.NONE)
    private val folderService: TrashService by inject(mode = LazyThreadSafetyMode.NONE)
    private val folderRepository: FolderRepository by inject(mode = LazyThreadSafetyMode.NONE)
    private val folderInteractor: DocumentInteractor by inject(mode = LazyThreadSafetyMode.NONE)
    private val settingsService: SettingsService by inject(mode = LazyThreadSafetyMode.NONE)
    private val documentRepositoryV1: FolderRenameRepository by inject(mode = LazyThreadSafetyMode.NONE)
    private val signingService: SigningService by inject(mode = LazyThreadSafetyMode.NONE)
    private val templateService: TemplateService by inject(mode = LazyThreadSafetyMode.NONE)

    /**
     * Written only by trashDocuments with the service's TrashResult and exposed as
     * documentUpdatesLiveData.
     */
    private val documentUpdates = MutableLiveData<TrashResult>()
    /**
     * Exposed as folderNames; deleteFolder posts a one-element list holding the deleted folder id,
     * and moveDocumentsToFolder posts the moved document ids.
     */
    private val folderLocals = MutableLiveData<List<String>>()
    /**
     * In this class only postError writes here, posting false after every error.
     */
    private val loading: MutableLiveData<Boolean> = MutableLiveData()

    val folderNames: MutableLiveData<List<String>>
        get() = folderLocals

    val documentUpdatesLiveData: MutableLiveData<TrashResult>
        get() = documentUpdates

    /**
     * Receives the share Intent built on the gated path of shareDocuments.
     */
    private val intents = MutableLiveData<Intent>()
    /**
     * Signalled with Unit by observeUserFolders once the current user has at least one folder.
     */
    private val navigationEvents = MutableLiveData<Unit>()

    val intentsLiveData: MutableLiveData<Intent>
        get() = intents

    /**
     * Set by loadFolderLocal, either from the KIOSK display name or from the stored folder's name.
     */
    private val folderName = MutableLiveData<String>()
    /**
     * Receives print data after the gated download in printDocument completes.
     */
    private val documentActions = MutableLiveData<PrintData>()

    val documentActionsLiveData: MutableLiveData<PrintData>
        get() = documentActions

    val folderNameLiveData: MutableLiveData<String>
        get() = folderName

    /**
     * Receives a folder id from createTemplate when the template is meant to be shown somewhere
     * other than the current folder.
     */
    private val newFolderName = MutableLiveData<String>()
    val newFolderNameLiveData: MutableLiveData<String>
        get() = newFolderName

    val navigationEventsLiveData: MutableLiveData<Unit>
        get() = navigationEvents

    val loadingLiveData: MutableLiveData<Boolean>
        get() = loading

    /**
     * Refused connections, TLS failures and unresolved hosts all produce the cannot-download
     * message, download failures are split by code, and everything else goes to the base handler;
     * in every branch loading is then posted false so a spinner does not stay up.
     */
    override fun postError(e: Throwable) {
        when (e) {
            is ConnectException, is SSLException, is UnknownHostException -> {
                states.setValue(MessageData(com.meltadex.android.R.string.cannot_download_document))
            }
            is DownloadFileException -> {
                showDownloadError(e.code)
            }
            else -> {
                super.postError(e)
            }
        }
        with(loading) { postValue(false) }
    }

    private fun showDownloadError(code: Int) {
        // Example: a DownloadFileException whose code equals BAD_REQUEST's code shows the
        // error-downloading text, and any other code shows cannot-download.
        if (code == DownloadDocumentResult.ErrorCode.BAD_REQUEST.getCode()) {
            states.setValue(MessageData(com.meltadex.android.R.string.error_downloading_document))
        } else {
            states.setValue(MessageData(com.meltadex.android.R.string.cannot_download_document))
        }
    }

    /**
     * Ready loads the current user, then that user's folders, and the subscription lasts until the
     * view model is cleared; Pending starts nothing, so navigation can only come from a later call
     * with Ready.
     */
    fun observeUserFolders(state: FolderSyncState) {
        when (state) {
            is FolderSyncState.Ready -> {
                userApi.getCurrentUser()
                    .flatMap { user ->
                        folderRepository.getUserFolders(user.id)
                    }
                    .subscribeUntilCleared(
                        { folders ->
                            if (folders.isNotEmpty()) {
                                // An empty folder list posts nothing, so the screen does not
                                // navigate.
                                navigationEventsLiveData.postValue(Unit)
                            }
                        }
                    )
            }
            is FolderSyncState.Pending -> {
                // do nothing
            }
        }
    }

    /**
     * Under the gate, an unchanged name returns with no call and no event; without the gate,
     * signingService is called even when both names match. Both paths dispatch FolderChangedEvent
     * for the folderId argument on success.
     */
    fun renameFolder(previousName: String, newName: String, userEmail: String, folderId: String) {
        if (FeatureGate.isEnabled(FeatureFlags.activeFlag())) {
            if (previousName == newName) {
                return
            } else {
                // This branch passes newName but not previousName to the repository.
                documentRepositoryV1.renameFolder(
                    userEmail,
                    folderId,
                    newName
                ).subscribeWithLoader(
                    {
                        dispatchEvent(
                            FolderChangedEvent(folderId)
                        )
                    },
                    loadingMessageId = com.meltadex.android.R.string.rename_as_loader_message
                )
            }
        } else {
            signingService.renameFolder(previousName, newName, userEmail).subscribeWithLoader(
                { dispatchEvent(FolderChangedEvent(folderId)) },
                loadingMessageId = com.meltadex.android.R.string.rename_as_loader_message
            )
        }
    }

    /**
     * Uses the same gate split as renameFolder, but renames a document rather than a folder and
     * dispatches FolderContentChangedEvent on success.
     */
    fun renameFolderOnRemote(
        previousName: String,
        newName: String,
        userEmail: String,
        folderId: String
    ) {
        // In the flagged branch the rename targets the folderId argument, while the refresh event
        // names this view model's own folder (this.folderId); the unflagged branch uses the
        // argument for both the call and the refresh event.
        if (FeatureGate.isEnabled(FeatureFlags.activeFlag())) {
            if (previousName == newName) {
                return
            } else {
                // Only userEmail, folderId and newName are passed here; previousName serves
                // only to short-circuit when unchanged.
                documentRepositoryV1.renameDocument(
                    userEmail,
                    folderId,
                    newName
                ).subscribeWithLoader(
                    {
                        dispatchEvent(
                            FolderContentChangedEvent(this.folderId)
                        )
                    },
                    loadingMessageId = com.meltadex.android.R.string.rename_as_loader_message
                )
            }
        } else {
            // The signingService call also receives previousName and runs even when the two names
            // are equal.
            signingService.renameDocument(
                userEmail,
                folderId,
                previousName,
                newName
            ).subscribeWithLoader(
                { dispatchEvent(FolderContentChangedEvent(folderId)) },
                loadingMessageId = com.meltadex.android.R.string.rename_as_loader_message
            )
        }
    }

    /**
     * With EMAIL_A_COPY available, the email route is used only if fileDataSource reports the
     * device can send email; otherwise the single item falls back to shareDocuments, which checks
     * SHARE_DOCUMENT access again on its own.
     */
    fun emailCopy(documentItem: DocumentItem) {

        FeatureAccess.runIfAvailable(
            Features.EMAIL_A_COPY,
            {
                if (fileDataSource.canSendEmail()) {
                    messages.postValue(EmailCopyRoute(documentItem.id))
                } else {
                    shareDocuments(listOf(documentItem))
                }
            },
            {
                messages.postValue(FeatureUnavailableRoute())
            }
        )
    }

    /**
     * An empty list returns before any service call. Failures go to postError, so network errors
     * show download messages and loading is reset.
     */
    fun trashDocuments(documentItems: List<DocumentItem>) {
        if (documentItems.isEmpty()) {
            return
        }
        folderService.moveToTrash(documentItems).subscribeSafe(
            { documentUpdatesLiveData.setValue(it) },
            { postError(it) }
        )
    }

    fun removeDocument(document: DocumentItem) {
        // Touches only documentsCache by id; no server call or event is issued here.
        documentsCache.remove(document.id).subscribeSilently()
    }

    /**
     * On success, DocumentsAddedEvent names this view model's folderId whatever newTitle is.
     */
    fun duplicateDocument(documentId: String, newTitle: String) {
        profileService.duplicate(documentId, newTitle).subscribeWithLoader(
            {
                dispatchEvent(DocumentsAddedEvent(folderId))
            },
            loadingMessageId = com.meltadex.android.R.string.duplicating
        )
    }

    /**
     * targetFolderId defaults to the templates folder. The gated path refreshes both the current
     * and the target folder and posts the target id only when it differs from folderId. The other
     * path also passes the related folder id to templateService and decides what to post by
     * comparing against the templates folder.
     */
    @Suppress("LongMethod", "ComplexMethod")
    fun createTemplate(
        documentId: String,
        templateName: String,
        targetFolderId: String = SystemFolders.templatesFolderId()
    ) {
        if (FeatureGate.isEnabled(FeatureFlags.activeFlag())) {
            documentsRepository.createTemplate(documentId, templateName, targetFolderId).doOnSuccess {
                // Example: creating from folder A into the default templates folder dispatches
                // refreshes for A and for templates, then posts the templates id, because A is not
                // the target.
                dispatchEvents(listOf<UiEvent>(FolderRefreshEvent(folderId), FolderRefreshEvent(targetFolderId)))
            }.subscribeWithLoader(
                {
                    if (folderId != targetFolderId) {
                        newFolderName.setValue(targetFolderId)
                    }
                },
                loadingMessageId = com.meltadex.android.R.string.template_creating
            )
        } else {
            templateService.createTemplate(
                templateName,
                documentId,
                targetFolderId,
                SystemFolders.relatedFolderId()
            ).doOnSuccess {
                // Events are dispatched in this order: the related folder refresh (only when this
                // view model is the templates folder), then the current folder, then the target
                // folder, then TemplateCreatedEvent.
                val events = mutableListOf<UiEvent>()

                if (folderId == SystemFolders.templatesFolderId()) {
                    events.add(FolderRefreshEvent(SystemFolders.relatedFolderId()))
                }

                events.add(FolderRefreshEvent(folderId))
                events.add(FolderRefreshEvent(targetFolderId))
                events.add(TemplateCreatedEvent())

                dispatchEvents(events)
            }.doOnSuccess {
                // This check uses the templates folder id rather than targetFolderId, so with a
                // custom target the posted id is still the templates folder id.
                if (folderId != SystemFolders.templatesFolderId()) {
                    newFolderName.postValue(SystemFolders.templatesFolderId())
                }
            }.subscribeWithLoader(
                loadingMessageId = com.meltadex.android.R.string.template_creating
            )
        }
    }

    /**
     * The parameter is the folder to delete, and this view model's own folderId is passed as the
     * second argument. On success, folderNames receives a one-element list with the deleted id.
     */
    fun deleteFolder(folderId: String) {
        documentsRepository.deleteFolder(folderId, this.folderId).subscribeWithLoader(
            { folderNames.setValue(listOf(folderId)) },
            loadingMessageId = com.meltadex.android.R.string.deleting_folder
        )
    }

    /**
     * The option is applied only after contentStore.reset() succeeds, so it runs against reset
     * content.
     */
    fun confirmFolderDeletion(option: ContentOption) {
        contentStore.reset().subscribeWithLoader(
            { applyContentOption(option) }
        )
    }

    /**
     * The gated path builds a share Intent under a loader and posts it. The other path posts a
     * route carrying only the ids. Both run only when SHARE_DOCUMENT is available.
     */
    fun shareDocuments(documents: List<DocumentItem>) {
        FeatureAccess.runIfAvailable(
            Features.SHARE_DOCUMENT,
            {
                if (FeatureGate.isEnabled(FeatureFlags.activeFlag())) {
                    folderInteractor.createShareIntent(documents).subscribeSingleWithLoader(
                        { intentsLiveData.setValue(it) },
                        loadingMessageId = com.meltadex.android.R.string.preparing_your_documents
                    )
                } else {
                    shareFolderDocuments(documents)
                }
            },
            {
                messages.postValue(FeatureUnavailableRoute())
            }
        )
    }

    private fun shareFolderDocuments(documents: List<DocumentItem>) {
        // Ids keep the order of the input list; an empty list yields a route with no ids.
        messages.postValue(ShareDocumentsRoute(documents.map { it.id }))
    }

    /**
     * The gated path calls executeDownload first, and only its completion block builds and posts
     * the print data; the other path just routes by document id.
     */
    fun printDocument(document: DocumentItem) {
        FeatureAccess.runIfAvailable(
            Features.PRINT,
            {
                if (FeatureGate.isEnabled(FeatureFlags.activeFlag())) {
                    executeDownload(document) {
                        documentActionsLiveData.setValue(folderInteractor.createPrintData(document))
                    }
                } else {
                    messages.postValue(PrintDocumentRoute(document.id))
                }
            },
            {
                messages.postValue(FeatureUnavailableRoute())
            }
        )
    }

    /**
     * KIOSK takes its name from the enum and never reads storage. Every other type ignores
     * folderType and reads this view model's folderId from folderStorage once.
     */
    fun loadFolderLocal(folderType: FolderType) {
        if (folderType == FolderType.KIOSK) {
            folderName.setValue(folderType.displayName)
            return
        }
        folderStorage.getFolder(folderId).subscribeOnce(
            { local -> folderNameLiveData.setValue(local.name) }
        )
    }

    /**
     * Protected so subclasses can pick the destination. The caller's message becomes the loader
     * text, and on success folderNames receives the moved document ids, not folder ids.
     */
    @Suppress("LongParameterList")
    protected fun moveDocumentsToFolder(
        documentIds: List<String>,
        message: String,
        toFolderId: String
    ) {
        documentsRepository.moveDocuments(toFolderId, documentIds).subscribeWithLoader(
            { folderNames.setValue(documentIds) },
            message = message
        )
    }

    /**
     * Sends the documents to SystemFolders.moveTargetFolderId(), with the same loader and result
     * posting as moveDocumentsToFolder.
     */
    fun moveDocuments(documentIds: List<String>, message: String) {
        moveDocumentsToFolder(documentIds, message, SystemFolders.moveTargetFolderId())
    }
}
