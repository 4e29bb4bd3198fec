/*
 * Maps download-manager events for a document or a document group into SyncState and
 * GroupFetchResult flows wrapped as ValueResult. Each flow starts a high-priority download when
 * collected, passes every response through a private mapper that may read a local repository, and
 * completes right after emitting a terminal state.
 */
package app.consent3

import app.documentgroup.DocumentEntityProvider
import app.documentgroup.DocumentGroupEntityProvider
import app.media.ValueResult
import app.media.asValueResult
import download.manager.DocumentDownloadManager
import download.manager.DoneActionResponse
import download.manager.DocumentGroupResponse
import download.DownloadPriority as Priority
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformWhile

class EntityProviderImpl(
    private val remoteSource: DocumentDownloadManager,
    private val documentRepository: DocumentEntityProvider,
    private val groupRepository: DocumentGroupEntityProvider
) : ConsentService {

    /**
     * Done carries the document id and items forward, while Progress becomes Failed holding the
     * first entry the document repository returns for that id.
     */
    private suspend fun mapDocument(
        response: DoneActionResponse,
        forceRefresh: Boolean
    ): SyncState = when (response) {
        is DoneActionResponse.Done -> SyncState.Loaded(
            response.documentId, response.items, forceRefresh
        )

        is DoneActionResponse.Progress -> SyncState.Failed(
            documentRepository.getDocuments(listOf(response.documentId)).first()
        )
    }

    private suspend fun mapDocumentGroup(
        response: DocumentGroupResponse,
        forceRefresh: Boolean
    ): GroupFetchResult {
        // Page 2 of 3 gives Pending with those numbers, while page 3 of 3 falls through and loads
        // the stored group as Loaded.
        if (response.page != response.pageCount) {
            return GroupFetchResult.Pending(
                response.documentId, response.items, forceRefresh, response.page, response.pageCount
            )
        }
        val group = groupRepository
            .getGroups(listOf(response.documentId)).first()
        return GroupFetchResult.Loaded(group)
    }

    override fun observeSyncState(
        documentId: String,
        formats: List<ExportFormat>,
        forceRefresh: Boolean
    ): Flow<ValueResult<SyncState>> = flow {
        // Because the call sits inside the flow builder, the download starts only when the flow is
        // collected, and again for each collector.
        emitAll(
            remoteSource.downloadDocument(
                documentId,
                formats,
                Priority.HIGH,
                forceRefresh
            )
        )
    }.map { mapDocument(it, forceRefresh) }.transformWhile {
        emit(it)
        // transformWhile emits the Failed value before stopping, so collectors still receive it
        // and the flow then completes.
        it !is SyncState.Failed
    }.asValueResult()

    override fun observeUpdates(
        documentId: String,
        formats: List<ExportFormat>,
        forceRefresh: Boolean
    ): Flow<ValueResult<GroupFetchResult>> = flow {
        emitAll(
            remoteSource.downloadGroup(
                documentId, formats, Priority.HIGH, forceRefresh
            )
        )
    }.map { mapDocumentGroup(it, forceRefresh) }.transformWhile {
        emit(it)
        it !is GroupFetchResult.Loaded
    }.asValueResult()
}
