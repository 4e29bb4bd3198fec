package app.dialog2

import app.abtest.SdlSyncConfig
import app.consent3.LoadPolicy
import app.document8.Filters
import app.errors2.ServerBusyError
import app.events2.DocumentFromTemplateCreated
import app.events2.DocumentRenamed
import app.events2.DocumentRestoredFromTrashBin
import app.events2.EditorSuccessfullyClosed
import app.events2.FolderRenamed
import app.events2.InviteSentEvent
import app.events2.TemplateCreated
import app.events2.UpdateFolderState
import events.FolderUpdated
import app.folders2.PaginationData
import app.folders3.FolderTypes
import app.guard.ResultSource
import document3.ProtectedDocumentsRoute
import kotlinx.coroutines.rx2.rxSingle
import androidx.lifecycle.MutableLiveData
import app.di3.StateRelay
import app.documents.mapping.DocumentModelListMapper
import app.documents3.AppLifecycle
import app.documents3.DocumentModel
import app.documentsync.DocumentUploadingEvent
import app.documentsync.UploadEventBus
import app.folderentries.FolderStore
import app.invite.PayloadHolder
import app.media.Resource
import app.navigation.Text2
import app.network.api.MeltaDexApiService
import app.route2.Route
import app.session2.UserRepository
import com.google.gson.Gson
import com.meltadex.app_core.mvvm.BaseViewModel
import document3.DocumentContent
import document3.FolderContent
import document3.ListItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import org.koin.core.component.inject
import tracking.ActionSource

/**
 * Base of the folder screens' view models: loads the pages of one folder into [documentsList]
 * (first page) and [documentsListState] (next pages), and gives its subclasses the repositories and
 * the subscribe helpers with a loading indicator.
 */
abstract class SnContentViewModel(private val rootFolderId: String) : BaseViewModel() {

    /** The whole list shown by the screen. */
    val documentsList = MutableLiveData<List<ListItem>>()

    /** The items of the page loaded last, appended to the list. */
    val documentsListState = MutableLiveData<List<ListItem>>()

    /** Upload progress of single documents of the list. */
    val uploadingState = MutableLiveData<DocumentUploadingEvent>()

    /** Results of the invite flows started from the list. */
    val downloadStateFlow = MutableLiveData<PayloadHolder>()

    /** Posted when a page could not be loaded. */
    val retryEvent = MutableLiveData<Unit>()

    private val loadingFlag = MutableLiveData<Boolean>()

    protected val documentsStore: FolderStore by inject()

    private val documentRepository: AppLifecycle by inject()

    private val apiService: MeltaDexApiService by inject()

    private val folderPages: DocumentRepository by inject()

    private val userRepository: UserRepository by inject()

    private val gson: Gson by inject()

    /** Whether protected documents wait for the user: the Documents folder's list then starts with their entry. */
    private val resultSource: ResultSource by inject()

    init {
        bySubscribeCompose(UploadEventBus.events, { uploadingState.value = it })
        getKoin().getOrNull<StateRelay>()?.let { relay ->
            bySubscribeCompose(relay.state, { downloadStateFlow.value = it })
        }
    }

    /**
     * The events of a change in this folder made away from its list (a document or folder in it
     * renamed; items filed in it by a move, a restore from the Trash Bin or an unarchive; a reload
     * asked for; the editor closed, an invite sent, a template or a document from one made) load the
     * shown list again from the server, shown or hidden.
     */
    override fun createEventHandler(): (Resource) -> Unit = { event ->
        super.createEventHandler().invoke(event)
        if ((event is FolderRenamed || event is DocumentRenamed || event is UpdateFolderState || event is FolderUpdated ||
                event is DocumentRestoredFromTrashBin || event is EditorSuccessfullyClosed || event is InviteSentEvent ||
                event is TemplateCreated || event is DocumentFromTemplateCreated) && event.folderId == rootFolderId)
            shownRequest?.let(::loadContent)
    }

    /** Items the filter rejects are left out of every loaded page. */
    open fun getItemFilter(): (ListItem) -> Boolean = { true }

    open fun isServerFilterEnabled(): Boolean = false

    open fun getDefaultFilterMode(): CreationMode = CreationMode.NONE

    /** A mapper for the raw documents of a page; null keeps the repository's own mapping. */
    open fun getLazyMapper(): Function<List<DocumentModel>, List<DocumentContent>>? = null

    fun getItems(): MutableLiveData<List<ListItem>> = documentsList

    fun getLoadingFlag(): MutableLiveData<Boolean> = loadingFlag

    fun getFolderRepository(): FolderStore = documentsStore

    fun getDocumentRepository(): ContentRepository = ContentRepository(apiService)

    @JvmName("requireUserRepository")
    fun getUserRepository(): UserRepository = userRepository

    @JvmName("requireGson")
    fun getGson(): Gson = gson

    fun getRecentDocuments(): RecentDocuments = RecentDocuments

    /**
     * A refused session (its token could not be refreshed) ends in the base's logout; any other
     * failure offers a retry.
     */
    private fun onLoadFailed(error: Throwable) {
        if (error is ServerBusyError) handleError(error) else retryEvent.value = Unit
    }

    /** Loads the page that starts at [page] documents and appends it. */
    open fun loadPage(page: Int, request: ListRequest) {
        if (!isPaginationEnabled) return
        bySubscribeCompose(
            fetchItems(request, page, PAGE_SIZE, getItemFilter()),
            { listEnd = endOf(request, page, PAGE_SIZE, it); documentsListState.value = it },
            ::onLoadFailed
        )
    }

    /**
     * Loads the first [limit] documents again and replaces the list. A list equal to the shown one
     * is not posted again: showing a list asks for a reload (onContentChanged), which ends here.
     */
    fun reloadDocuments(request: ListRequest, limit: Int, filter: (ListItem) -> Boolean = getItemFilter(), fresh: Boolean = false) {
        loadingFlag.value = true
        bySubscribeCompose(
            fetchItems(request, 0, limit, filter, fresh).doFinally { loadingFlag.postValue(false) },
            { shownRequest = request; listEnd = endOf(request, 0, limit, it); if (it != documentsList.value) documentsList.value = it },
            ::onLoadFailed
        )
    }

    /** Loads the first page again, from the server (a refresh). */
    open fun loadContent(request: ListRequest) = reloadDocuments(request, PAGE_SIZE, fresh = true)

    /** The request whose first page the list shows (loadItems asks again only for another one). */
    private var shownRequest: ListRequest? = null

    /**
     * The request and the count of its documents at which the shown list ends: its last page came
     * back short. No page is asked past it until the list is loaded again.
     */
    var listEnd: PaginationData? = null
        private set

    /** The list's end when [items], asked from [offset] with [limit], hold fewer documents than asked. */
    private fun endOf(request: ListRequest, offset: Int, limit: Int, items: List<ListItem>): PaginationData? {
        val documents = items.count { it is DocumentContent }
        return if (documents < limit) PaginationData(request, offset + documents) else null
    }

    /**
     * Loads the first page for [request], keeping only the items [filter] accepts; the list already
     * shows that request's page (showing a list asks for it again) unless the request changed, and
     * another sort or filter than the shown one is asked of the server.
     */
    fun loadItems(request: ListRequest, filter: (ListItem) -> Boolean) {
        if (request != shownRequest) reloadDocuments(request, PAGE_SIZE, filter, fresh = shownRequest != null)
    }

    fun refreshItems(request: ListRequest, filter: (ListItem) -> Boolean) = reloadDocuments(request, PAGE_SIZE, filter, fresh = true)

    private fun fetchItems(
        request: ListRequest,
        offset: Int,
        limit: Int,
        filter: (ListItem) -> Boolean,
        fresh: Boolean = false,
    ): Observable<List<ListItem>> {
        // With the SDL sync the new folder list pages the folder (its subfolders, groups and
        // documents) from the server through the SQLDelight store.
        if (SdlSyncConfig.isNewFolderList() && request is ListRequest.SortRequest) return folderPages
            .searchDocuments(offset, limit, rootFolderId, false, Filters(), if (fresh) LoadPolicy.LOAD_ANYWAY else LoadPolicy.LOAD_IF_MISSING, getDefaultFilterMode())
            .map { items -> items.filter(filter) }
        val mapper = getLazyMapper() ?: DocumentModelListMapper(userRepository, gson)
        val documents = when (request) {
            // A refresh asks the server; pages otherwise come from what was loaded before.
            is ListRequest.SortRequest -> if (fresh)
                documentRepository.fetchDocuments(rootFolderId, request.downloadMode, request.order, offset, limit) else
                documentRepository.loadDocuments(rootFolderId, request.downloadMode, request.order, offset, limit)
            is ListRequest.Search ->
                documentRepository.searchDocuments(rootFolderId, request.syncStrategy, request.query, offset, limit)
        }
        val items = documents.map(mapper).map<List<ListItem>> { items -> items.filter(filter) }
        // The first page of a folder starts with its subfolders, then its documents.
        if (offset != 0 || request !is ListRequest.SortRequest) return items
        return documentsStore.getSubfolders(rootFolderId, request.order)
            .map { folders -> folders.map { FolderContent(it.id, Text2.Literal(it.name), it.created, it.documentsCount) }.filter(filter) }
            .flatMap { folders -> items.map { folders + it } }
            .flatMap { list ->
                rxSingle { rootFolderId == FolderTypes.rootFolderId() && resultSource.fetch() }.toObservable()
                    .map { shown -> (if (shown) listOf(ProtectedDocumentsRoute()).filter(filter) else emptyList()) + list }
            }
    }

    /** False keeps the list to its first page. */
    open val isPaginationEnabled: Boolean = true

    protected fun navigate(route: Route) = postMessage(route)

    protected fun routeTo(route: Route) = postMessage(route)

    protected fun showAlert(text: Text2) = showMessage(text)

    protected fun <T> Single<T>.subscribeSingleResult(
        onSuccess: (T) -> Unit,
        onError: ((Throwable) -> Unit)? = null,
        loadingText: Text2? = null
    ) {
        if (loadingText != null) bySubscribeComposeLoading(this, onSuccess, onError, loadingText)
        else bySubscribeCompose(this, onSuccess, onError)
    }

    protected fun <T> Single<T>.subscribeSingleSafely(onSuccess: (T) -> Unit) {
        bySubscribeCompose(this, onSuccess, {})
    }

    protected fun <T> Single<T>.subscribeSingleSilently(onSuccess: (T) -> Unit) {
        bySubscribeCompose(this, onSuccess, {})
    }

    protected fun Completable.subscribeWithLoading(loadingText: Text2) {
        bySubscribeComposeLoading(this, {}, null, loadingText)
    }

    protected fun Completable.subscribeCompletable() {
        bySubscribeCompose(this, {}, {})
    }

    protected fun showMessage(text: Text2) = postLoadingRequest(text)

    protected fun resumeSync(source: ActionSource) = publishEvent(source)

    /** Runs [single] on the io scheduler; its result comes back on the main thread. */
    protected fun <T> subscribeInBackground(single: Single<T>, onSuccess: (T) -> Unit) {
        bySubscribeCompose(single, onSuccess)
    }

    protected fun <T> subscribeSilently(observable: Observable<T>) {
        bySubscribeCompose(observable, {}, {})
    }

    protected fun <T> subscribeWithLoading(
        single: Single<T>,
        onSuccess: (T) -> Unit,
        loadingMessage: Text2 = LOADING_TEXT
    ) {
        bySubscribeComposeLoading(single, onSuccess, null, loadingMessage)
    }

    protected fun <T> subscribeWithLoading(
        observable: Observable<T>,
        onNext: (T) -> Unit,
        loadingMessage: Text2 = LOADING_TEXT
    ) {
        bySubscribeComposeLoading(observable, onNext, null, {}, loadingMessage)
    }

    protected fun subscribeCompletableWithLoading(
        completable: Completable,
        onComplete: () -> Unit,
        loadingMessage: Text2 = LOADING_TEXT
    ) {
        bySubscribeComposeLoading(completable, onComplete, null, loadingMessage)
    }

    protected fun <T> Single<T>.subscribeSingleWithLoading(onSuccess: (T) -> Unit, loadingMessage: Text2 = LOADING_TEXT) =
        subscribeWithLoading(this, onSuccess, loadingMessage)

    protected fun <T> Observable<T>.subscribeMaybeWithLoading(onSuccess: (T) -> Unit, loadingMessage: Text2 = LOADING_TEXT) =
        subscribeWithLoading(this, onSuccess, loadingMessage)

    /** Runs the request with the loading message shown, then hands over to onResult. */
    protected fun runCompletable(onRequest: Completable, onResult: () -> Unit, loadingMessage: Text2) =
        subscribeCompletableWithLoading(onRequest, onResult, loadingMessage)

    protected fun <T> runSingle(onRequest: Observable<T>, onResult: (T) -> Unit, loadingMessage: Text2) =
        subscribeWithLoading(onRequest, onResult, loadingMessage)

    protected fun subscribeCompletable(
        completable: Completable,
        onComplete: () -> Unit,
        onError: (Throwable) -> Unit,
        loadingMessage: Text2 = LOADING_TEXT
    ) {
        bySubscribeComposeLoading(completable, onComplete, onError, loadingMessage)
    }

    /**
     * The folder operations of the list screens, on the server.
     */
    class ContentRepository(private val api: MeltaDexApiService) {

        fun deleteFolder(id: String, parentFolderId: String): Observable<Unit> =
            api.cancelDocument(id).map { Unit }

        fun moveDocuments(destinationFolderId: String, documentIds: List<String>): Observable<Boolean> =
            api.moveDocuments(destinationFolderId, documentIds)

        fun deleteDocuments(folderId: String, documentIds: List<String>): Completable =
            api.deleteDocuments(documentIds).ignoreElements()
    }

    /**
     * Ids of the documents opened last, newest first, kept for this process.
     */
    object RecentDocuments {
        private val ids = ArrayList<String>()

        fun markAsRecent(id: String): Completable = Completable.fromAction {
            synchronized(ids) {
                ids.remove(id)
                ids.add(0, id)
            }
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
        private val LOADING_TEXT: Text2 = Text2.StringRes(com.meltadex.android.R.string.movable_operation_in_progress)
    }
}
