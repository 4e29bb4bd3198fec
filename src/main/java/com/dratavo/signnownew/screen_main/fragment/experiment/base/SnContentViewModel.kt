/*
 * Backs a folder content screen for the signed-in user and publishes results through its LiveData
 * fields. It fetches the folder's subfolders from documentService and pages of its documents from
 * documentStore, choosing the store query by the SourceFilter type. Documents pass through
 * documentSource, documentFilter and, when remote search is enabled, the document repository.
 * refreshContent, syncContent and the event handler all feed contentData. Events can only repeat a
 * request after setPendingRequest has stored a filter and offset.
 */
package com.dratavo.signnownew.screen_main.fragment.experiment.base

import ag.Analytics
import androidx.lifecycle.MutableLiveData
import bl.UiMessage
import ck.UserRepository
import ck.UserSource
import com.google.gson.Gson
import com.dratavo.signnownew.data.entity.DocumentLocal
import com.dratavo.signnownew.data.entity.FolderLocal
import com.dratavo.signnownew.network.response.DownloadDocumentResult
import com.meltadex.app_core.mvvm.BaseViewModel
import hc.AddFolderItem
import hc.ContentItem
import hc.DocumentItem
import hc.FolderItem
import hg.ClearRequest
import hg.ContentRefreshed
import hg.Dismiss
import hg.DocumentsCleared
import hg.DocumentsUpdated
import hg.ErrorOccurred
import hg.FilterChanged
import hg.FolderAdded
import hg.FolderChanged
import hg.FolderRemoved
import hg.FolderSelected
import hg.FoldersUpdated
import hg.HideMessage
import hg.ItemAdded
import hg.ItemRemoved
import hg.ItemSelected
import hg.LoadRequested
import hg.Navigate
import hg.Refresh
import hg.ReloadCurrentFolder
import hg.ReloadEvent
import hg.ReloadRequested
import hg.RetryRequested
import hg.SearchChanged
import hg.ShowCloseEvent
import hg.ShowError
import hg.ShowMessage
import hg.SortChanged
import hg.SyncRequested
import i8.DocumentService
import i8.RootFolder
import im.AppEvent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import km.applySchedulers
import km.subscribeWithCallbacks
import m8.AccountStore
import m8.DocumentStore
import m8.FileDownloadRepository
import m8.FilesDownloadingState
import m8.FolderRepository
import m8.SyncStatus
import p8.DocumentRepository
import pb.UserSession
import pb.sessionUpdates
import qe.DocumentsRepository
import re.DocumentSource
import re.FolderMapper
import wc.SourceFilter
import xc.PendingRequest

/**
 * folderId fixes the folder that every query, sync and event check works on; only when it equals
 * RootFolder.id can the folder creation entry appear.
 */
class SnContentViewModel(private val folderId: String) : BaseViewModel() {

    /**
     * Filled from sessionUpdates from construction on; errors go to postError.
     */
    val userData = MutableLiveData<UserSession>()
    /**
     * Folders first, then the first page of documents, as built by loadContent.
     */
    val contentData = MutableLiveData<List<ContentItem>>()
    /**
     * A single document page from refreshDocuments, not merged with folders.
     */
    val documentData = MutableLiveData<List<ContentItem>>()
    /**
     * True while syncContent runs, set back to false when its chain ends by success, error or
     * disposal.
     */
    val loadingData = MutableLiveData<Boolean>()
    /**
     * Posted for ClearRequest and ReloadEvent, including the ClearRequest that syncContent posts
     * after each sync.
     */
    val reloadEvent = MutableLiveData<Unit>()
    val closeEvent = MutableLiveData<Unit>()

    /**
     * The latest filter and offset, replayed by reloadPendingRequest; stays null until
     * setPendingRequest is called, and then events trigger no refresh.
     */
    private var pendingRequest: PendingRequest? = null

    /**
     * Only the newest refreshContent load stays live; an older one is disposed before a new one
     * starts, so stale results cannot overwrite contentData.
     */
    private var contentDisposable: Disposable? = null

    /**
     * Applied to mapped DocumentItems after documentSource; the default keeps every document.
     */
    protected open val documentFilter: (DocumentItem) -> Boolean = { true }

    /**
     * When true, loadDocuments runs both prepare steps of documentRepository; otherwise lists pass
     * through unchanged.
     */
    protected open val isRemoteSearchEnabled = false

    protected open val folderMapper: Function<List<FolderLocal>, List<FolderItem>> = FolderMapper()

    /**
     * Starts the session subscription before any load, so userData is filled independently of
     * content requests.
     */
    init {
        observeUserSession()
    }


    private fun observeUserSession() {
        addSubscription {
            sessionUpdates()
                    .compose(applySchedulers())
                    .subscribe(
                            { userData.value = it },
                            { postError(it) }
                    )
        }
    }

    /**
     * Builds a factory from user id and email to a documentStore query, then feeds it the current
     * user from getUser. ById ignores the email; ByEmail passes it with the folder. offset and
     * limit page the results, with 20 items per page by default.
     */
    private fun loadDocuments(
            offset: Int,
            filter: SourceFilter,
            limit: Int = 20
    ): Observable<List<DocumentItem>> =
            { userId: String, email: String ->
                when (filter) {
                    is SourceFilter.ById -> documentStore.loadDocuments(
                            userId,
                            folderId,
                            offset,
                            filter.criteria,
                            filter.downloadingMode,
                            limit
                    )
                    is SourceFilter.ByEmail -> documentStore.loadDocumentsByEmail(
                            userId,
                            email,
                            folderId,
                            offset,
                            filter.criteria,
                            filter.downloadingMode,
                            limit
                    )
                }
            }
                    .let { factory ->
                        userApi
                                .getUser()
                                .flatMap { factory.invoke(it.id, it.primaryEmail) }
                                .flatMap { documents ->
                                    if (isRemoteSearchEnabled)
                                        // Works on the raw DocumentLocal list, before
                                        // documentSource maps it.
                                        documentRepository.prepareDocuments(documents)
                                    else
                                        Observable.just(documents)
                                }
                                .map(documentSource)
                                .map { it.filter(documentFilter) }
                                .flatMap {
                                    // Works on the mapped and filtered items, so documentFilter
                                    // runs between the two prepare steps.
                                    if (isRemoteSearchEnabled)
                                        documentRepository.prepareItems(it)
                                    else
                                        Observable.just(it)
                                }
                    }
                    .compose(applySchedulers())

    open fun refreshDocuments(
            offset: Int,
            filter: SourceFilter
    ) {
        // Writes the page to documentData only, leaving contentData alone.
        loadDocuments(offset, filter).subscribeManaged({ documentData.value = it })
    }

    /**
     * Runs one sync, then reloads content once from offset 0 with the default limit of 20.
     */
    open fun syncContent(filter: SourceFilter) {
        addSubscription {
            val syncFunction = when (filter.downloadingMode) {
                // In this mode, progress emissions are dropped, so take(1) waits for the first
                // SyncStatus.Done.
                FilesDownloadingState.FILES_DOWNLOADING_ENABLED -> fileDownloadRepository
                        .syncFolderWithFiles(folderId)
                        .filter { it is SyncStatus.Done }
                        .compose(applySchedulers())
                // In this mode, the first emission of syncFolder, whatever its value, triggers the
                // reload.
                FilesDownloadingState.FILES_DOWNLOADING_DISABLED -> fileDownloadRepository
                        .syncFolder(folderId)
                        .compose(applySchedulers())
            }

            // reloads the content once, after the first sync result
            syncFunction
                    .take(1)
                    .flatMap { loadContent(filter) }
                    .flatMap { list -> userApi.loadUser(UserSource.Remote).map { list } }
                    .compose(applySchedulers())
                    .doFinally { loadingData.postValue(false) }
                    .doOnSubscribe { loadingData.postValue(true) }
                    .doOnNext {
                        // Runs per delivered list; the ClearRequest comes back through the event
                        // handler as reloadEvent.
                        Analytics.trackFolderSync()
                        postEvent(ClearRequest(folderId))
                    }
                    .subscribe({ contentData.value = it }, { postError(it) })
        }
    }

    fun setPendingRequest(filter: SourceFilter, offset: Int) {
        // Either branch leaves a request holding just the given filter and offset.
        pendingRequest = pendingRequest?.copy(filter, offset) ?: PendingRequest(filter, offset)
    }

    /**
     * The callback receives the download result; the request is run through subscribeRequest.
     */
    fun downloadDocument(document: DocumentItem, callback: (DownloadDocumentResult) -> Unit) {
        documentDownloader.download(document).subscribeRequest({ callback(it) })
    }

    /**
     * Applied in loadContent to the folder entries, including AddFolderItem, but not to the
     * documents appended after them.
     */
    protected open val contentFilter: (ContentItem) -> Boolean = { true }

    private fun loadFolders(list: List<FolderItem>): Observable<List<ContentItem>> = folderRepository
            .canCreateFolder()
            .map { canCreate ->
                val result = ArrayList<ContentItem>()
                // Most recently updated folders come first.
                result.addAll(list.sortedByDescending { it.updated })
                // the folder creation entry is shown first, only in the root folder
                if (folderId == RootFolder.id && canCreate) {
                    result.add(0, AddFolderItem())
                }
                result
            }


    /**
     * Chains getUser, getFolders for this folder, folderMapper, loadFolders and contentFilter,
     * then appends documents from offset 0.
     */
    private fun loadContent(
            filter: SourceFilter,
            limit: Int = 20
    ): Observable<out List<ContentItem>> = userApi
            .getUser()
            .flatMap { documentService.getFolders(it.id, folderId) }
            .map(folderMapper)
            .flatMap(::loadFolders)
            .map { it.filter(contentFilter) }
            .flatMap { loaded ->
                with(ArrayList(loaded)) {
                    // Appends into a copy of the folder list, so the documents always follow the
                    // folders.
                    loadDocuments(0, filter, limit).map {
                        addAll(it)
                        this
                    }
                }
            }
            .compose(applySchedulers())


    /**
     * offset works as a minimum size: the reload always starts at 0. For example, offset 45 gives
     * limit 45, so all 45 items are fetched again, while offset 5 gives the default 20.
     */
    open fun refreshContent(filter: SourceFilter, offset: Int) {
        contentDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }

        // Registering the disposable through addSubscription ties it to the view model's other
        // subscriptions as well as to contentDisposable.
        contentDisposable = loadContent(filter, if (offset < 20) 20 else offset)
                .subscribeWithCallbacks(
                        { contentData.value = it },
                        { postError(it) }
                ).also { disposable -> addSubscription { disposable } }
    }

    /**
     * The base handler runs first for every event. ReloadCurrentFolder replays the pending request
     * only when its folderId matches, FolderSelected always replays it, and ShowError and
     * ShowCloseEvent go to messageEvent and closeEvent.
     */
    override fun getBaseEventHandler(): (AppEvent) -> Unit = { event ->
        super.getBaseEventHandler().invoke(event)
        when (event) {
            is DocumentsUpdated,
            is SearchChanged,
            is FoldersUpdated,
            is DocumentsCleared,
            is ContentRefreshed,
            is FilterChanged,
            is SortChanged,
            is ReloadRequested,
            is SyncRequested,
            is LoadRequested,
            is RetryRequested,
            is ErrorOccurred,
            is ItemSelected,
            is ItemRemoved,
            is ItemAdded,
            is FolderChanged,
            is FolderRemoved,
            is FolderAdded,
            is ShowMessage,
            is HideMessage,
            is Refresh,
            is Dismiss,
            is Navigate -> reloadPendingRequest(
                    this,
                    (event as? AppEvent.SearchQuery)?.id
            )
            is ClearRequest,
            is ReloadEvent -> reloadEvent.postValue(Unit)
            is ReloadCurrentFolder -> reloadPendingRequest(this, event.folderId)
            is ShowError -> messageEvent.postValue(UiMessage(event.message))
            is ShowCloseEvent -> closeEvent.postValue(Unit)
            is FolderSelected -> reloadPendingRequest(this, this.folderId)
        }
    }

    // repeats the last content request when the event targets this folder
    private fun reloadPendingRequest(model: SnContentViewModel, id: String?) {
        with(model) {
            postEvent(ReloadEvent(folderId))
            // A ReloadEvent is posted for every call; the refresh itself needs a matching id and a
            // stored pending request.
            if (id != null && this.folderId == id) {
                pendingRequest?.let { request ->
                    refreshContent(request.filter, request.offset)
                }
            }
        }
    }

    /**
     * Resolved from Koin on first access. LazyThreadSafetyMode.NONE does no locking, so that first
     * access is expected on a single thread.
     */
    protected val documentRepository: DocumentRepository
    by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<DocumentRepository>() }

    protected val fileDownloadRepository: FileDownloadRepository
    by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<FileDownloadRepository>() }

    protected val documentService: DocumentService
    by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<DocumentService>() }

    protected val userApi: UserRepository
    by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<UserRepository>() }

    protected val accountStore: AccountStore
    by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<AccountStore>() }

    protected val gson: Gson
    by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<Gson>() }

    private val documentDownloader: DocumentsRepository
    by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<DocumentsRepository>() }

    private val folderRepository: FolderRepository
    by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<FolderRepository>() }

    private val documentStore: DocumentStore
    by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<DocumentStore>() }

    /**
     * Uses the default synchronized lazy and resolves documentService, userApi and gson the first
     * time it is used.
     */
    protected open val documentSource: Function<List<DocumentLocal>, List<DocumentItem>>
    by lazy { DocumentSource(documentService, userApi, gson) }
}
