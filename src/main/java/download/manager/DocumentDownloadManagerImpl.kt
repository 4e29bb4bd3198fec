/*
 * Coordinates document and group downloads: each request asks the scheduler to queue work, then
 * returns a shared flow that either finishes at once when nothing was queued or follows the
 * downloader's result events until the queued actions succeed or one fails. start() launches five
 * worker coroutines that take actions from the scheduler and run each download while that action's
 * key is locked in a ValueMutex. Progress flows publish Loading, then Loaded or Failure, on the
 * flow returned by observe(), and write the final status to the page DAO. stop() cancels every
 * child of the scope, lets the scheduler process its queue, then waits for those children.
 */
package download.manager

import app.common.Logger
import app.consent3.ExportFormat
import app.dispatch.CoroutineDispatchers
import app.document.downloader.DocumentDataDownloader
import app.document.downloader.DownloadResult
import mz.LocalLoadingStatus
import app.media.ValueMutex
import download.DownloadPriority as OpenOptions
import download.manager.DocumentGroupResponse as ActionRequest
import doc.storage.DocumentPageDao
import download.scheduler.DownloadState as DeepLinkState
import download.scheduler.DownloadScheduler
import download.scheduler.FieldResolver
import download.scheduler.FolderState
import download.scheduler.FreeformAction
import download.scheduler.ScheduleResult
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DocumentDownloadManagerImpl : DocumentDownloadManager, FieldResolver {
    private val documentDao: DocumentPageDao
    private val downloadScheduler: DownloadScheduler
    private val downloader: DocumentDataDownloader
    private val scope: CoroutineScope
    /**
     * With no replay, states emitted while nobody collects observe() are lost, and emit
     * suspends until all current collectors receive the value.
     */
    private val progressState = MutableSharedFlow<DeepLinkState>()
    private val loadingStates = ValueMutex<String>()
    /**
     * Holds the worker jobs from the latest start() call, used only to decide whether workers are
     * already running.
     */
    private val workers = mutableListOf<Job>()

    /**
     * Builds its own scope with createScope(); the scheduler and downloader arguments are passed
     * on in swapped order to match the primary constructor.
     */
    constructor(
        documentDao: DocumentPageDao,
        documentDataDownloader: DocumentDataDownloader,
        downloadResourcesQueue: DownloadScheduler
    ) : this(
        documentDao,
        downloadResourcesQueue,
        documentDataDownloader,
        createScope()
    )

    /**
     * An injected scope replaces the default one, so its Job and exception handler govern both the
     * workers and the shared download flows.
     */
    constructor(
        documentDao: DocumentPageDao,
        downloadResourcesQueue: DownloadScheduler,
        documentDataDownloader: DocumentDataDownloader,
        scope: CoroutineScope
    ) {
        this.documentDao = documentDao
        this.scope = scope
        this.downloadScheduler = downloadResourcesQueue
        this.downloader = documentDataDownloader
    }

    /**
     * forceStartDownload picks scheduleAnyway over scheduleIfNeeded; an Empty result yields one
     * Progress value, while Queued follows only the first queued action.
     */
    override fun downloadDocument(
        documentName: String,
        formats: List<ExportFormat>,
        documentOpen: OpenOptions,
        forceStartDownload: Boolean
    ): Flow<DoneActionResponse> {
        val state = FolderState.Single(documentName, formats, documentOpen)
        return flow {
            emit(
                if (forceStartDownload) {
                    downloadScheduler.scheduleAnyway(state)
                } else {
                    downloadScheduler.scheduleIfNeeded(state)
                }
            )
        }.flatMapLatest { result ->
            when (result) {
                is ScheduleResult.Empty -> documentDownloadFlow(
                    documentName,
                    formats
                )

                is ScheduleResult.Queued -> getDocDownloadingProgress(
                    documentName,
                    result.actions.first(),
                    formats
                )
            }
        }.shareFlow()
    }

    /**
     * Empty means nothing needed queuing, so the flow reports result.count of result.count done;
     * Queued tracks every returned action.
     */
    override fun downloadGroup(
        groupName: String,
        groups: List<ExportFormat>,
        groupOpen: OpenOptions,
        forceStartDownload: Boolean
    ): Flow<ActionRequest> {
        val state = FolderState.Group(groupName, groups, groupOpen)
        return flow {
            emit(
                if (forceStartDownload) {
                    downloadScheduler.scheduleAnyway(state)
                } else {
                    downloadScheduler.scheduleIfNeeded(state)
                }
            )
        }.flatMapLatest { result ->
            when (result) {
                is ScheduleResult.Empty -> groupDownloadFlow(
                    groupName,
                    groups,
                    result.count
                )

                is ScheduleResult.Queued -> getGroupDownloadingProgress(
                    groupName,
                    result.actions,
                    groups
                )
            }
        }.shareFlow()
    }

    override fun observe(): Flow<DeepLinkState> {
        return progressState
    }

    /**
     * Cancels all children of the scope's Job, including workers and shareIn coroutines;
     * processQueue runs after cancellation is requested but before the joins, so it happens while
     * children may still be finishing.
     */
    override suspend fun stop() {
        val job = scope.coroutineContext[Job]
        val children = job?.children
        children?.forEach { it.cancel() }
        downloadScheduler.processQueue()
        children?.forEach { it.join() }
    }

    override fun start() {
        // Counts live worker coroutines only; shared download flows started by shareIn are not
        // included.
        val size = workers.count { it.isActive }
        // Workers are only launched when none are running yet
        if (size != 0) return
        // Drops finished jobs so the list holds only the five about to be launched.
        workers.clear()
        repeat(5) {
            workers += scope.launch {
                // The loop ends only when the coroutine is cancelled or an exception escapes
                // download; under the default scope's SupervisorJob such a failure leaves the
                // other workers running and is logged by LoadErrorHandler.
                while (true) {
                    val documentAction = downloadScheduler.takeNextDownload()
                    // The key stays locked for the whole download, including when download throws.
                    loadingStates.lock(documentAction.key)
                    try {
                        downloader.download(documentAction)
                    } finally {
                        // Unlock even when the worker is being cancelled
                        withContext(NonCancellable) {
                            loadingStates.unlock(documentAction.key)
                        }
                    }
                }
            }
        }
    }

    private fun getDocDownloadingProgress(
        documentName: String,
        documentId: FreeformAction,
        documentOpen: List<ExportFormat>
    ): Flow<DoneActionResponse> {
        // Subscribed before the loading state is told (its collectors may be slow to take it), so
        // a download that ends meanwhile still reaches this flow.
        return downloader.getEvents()
            .onSubscription { progressState.emit(DeepLinkState.Loading(documentName)) }
            .filter { it.path == documentId }
            .map<DownloadResult, DoneActionResponse> {
                // A failure event throws, so the flow ends with that error and finalizeLoading
                // reports Failure.
                when (it) {
                    is DownloadResult.FailedResult -> throw it.error
                    is DownloadResult.SuccessResult -> DoneActionResponse.Progress(
                        documentName,
                        documentOpen
                    )
                }
            }.transformWhile {
                emit(it)
                // Map yields only Progress or throws, so the first matching success ends the flow.
                it !is DoneActionResponse.Progress
            }.onStart {
                // Collectors therefore see Done first, then Progress once the action's success
                // event arrives.
                emit(DoneActionResponse.Done(documentName, documentOpen))
            }.finalizeLoading(documentName)

    }

    /**
     * Unlike the document flow, Loading is published in onStart, before the events are subscribed
     * to.
     */
    private fun getGroupDownloadingProgress(
        groupName: String,
        groups: List<FreeformAction>,
        groupOpen: List<ExportFormat>
    ): Flow<ActionRequest> {
        // Any failure among the group's actions throws and ends the whole flow.
        return downloader.getEvents().filter { it.path in groups }
            .onEach {
                if (it is DownloadResult.FailedResult) {
                    throw it.error
                }
            }.filterIsInstance<DownloadResult.SuccessResult>()
            .scan(0) { acc, _ ->
                acc + 1
            }.transformWhile {
                emit(ActionRequest(groupName, groupOpen, it, groups.size))
                // scan emits its initial 0 first; with three actions the flow emits 0, 1, 2 and 3
                // of 3, then stops because 3 < 3 is false. An empty list emits 0 of 0 and stops.
                it < groups.size
            }.onStart {
                progressState.emit(DeepLinkState.Loading(groupName))
            }.finalizeLoading(groupName)
    }

    private fun documentDownloadFlow(
        documentName: String,
        documentOpen: List<ExportFormat>
    ): Flow<DoneActionResponse> {
        return flowOf(DoneActionResponse.Progress(documentName, documentOpen))
    }


    private fun groupDownloadFlow(
        groupName: String,
        groups: List<ExportFormat>,
        count: Int
    ): Flow<ActionRequest> {
        return flowOf(
            ActionRequest(
                groupName,
                groups,
                count,
                count
            )
        )
    }

    /**
     * The upstream starts with the first collector and then runs in scope regardless of
     * collectors; late collectors receive the latest value. A shared flow never completes, so
     * collectors end only by cancelling, and an upstream error goes to the scope's exception
     * handler.
     */
    private fun <T> Flow<T>.shareFlow(): Flow<T> {
        return shareIn(scope, SharingStarted.Lazily, 1)
    }

    private fun <T> Flow<T>.finalizeLoading(name: String): Flow<T> {
        // error is null only on normal completion; a failure or a cancellation both lead to
        // NOT_LOADED and Failure.
        return onCompletion { error ->
            emitLoadStatus(name, error)
            // The DAO status is written before this emit, which suspends until current observers
            // take the state.
            progressState.emit(
                if (error == null) {
                    DeepLinkState.Loaded(name)
                } else {
                    DeepLinkState.Failure(
                        name
                    )
                }
            )
        }
    }

    private suspend fun emitLoadStatus(term: String, error: Throwable?) {
        val status = if (error == null) LocalLoadingStatus.LOADED
        else LocalLoadingStatus.NOT_LOADED
        // Updates only the entry for this name, keyed by the document or group name.
        documentDao.updatePdfInfo(mapOf(term to status))
    }

    private companion object {
        fun createScope(dispatcher: CoroutineDispatcher = CoroutineDispatchers.default.ioDispatcher): CoroutineScope {
            // SupervisorJob keeps one failed child from cancelling the others, and
            // LoadErrorHandler receives failures no child handled.
            return CoroutineScope(SupervisorJob() + dispatcher + LoadErrorHandler())
        }

        private class LoadErrorHandler :
            AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            /**
             * Only logs the exception; the failed coroutine is not restarted.
             */
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Logger.error(
                    "DocumentDownloadManagerImpl",
                    "Unhandled error during document loading",
                    exception
                )
            }
        }
    }
}
