/*
 * Turns remote folder pages and search results into DocumentItem lists for display. getFolderPage
 * loads the email once, then switches to the remote page flow and builds each list through
 * composeFolderList. searchFolder maps each remote result directly. A result with no value becomes
 * ValueResult.failure carrying the remote error.
 */
package app.documents

import app.folder.presentation.EntityToPresentationMapper
import app.guard.AsyncPredicate
import app.document8.Filters
import app.consent3.DocumentRemoteSource
import app.consent3.GroupContents
import app.consent3.LoadPolicy
import app.media.ValueResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class FolderDataSource(
    private val mapper: EntityToPresentationMapper,
    private val api: DocumentRemoteSource,
    private val documentLoader: DocumentLoader,
    private val filter: AsyncPredicate
) {

    /**
     * Page summaries always come before documents. On page 0, the protected folder entry goes
     * first when the filter accepts the query.
     */
    private suspend fun composeFolderList(
        group: GroupContents,
        deepLink: String,
        page: Int,
        query: String
    ): List<DocumentItem> {
        val summaries = group.pages.map(mapper::mapToSummary)
        val documents = group.documents.map { mapper.mapToPresentation(it, deepLink) }

        val combined = summaries + documents

        if (page != 0) {
            return combined
        }

        // Only the first page may start with the protected folder entry
        return if (filter.check(query)) {
            listOf(DocumentItem.ProtectedFolder) + combined
        } else combined
    }

    /**
     * The outer flow emits a single email, so flatMapLatest switches only once; every later
     * emission comes from the api flow. The email is passed on as the deepLink argument.
     */
    fun getFolderPage(
        page: Int,
        pageSize: Int,
        query: String,
        isShared: Boolean,
        filters: Filters,
        loadPolicy: LoadPolicy
    ): Flow<ValueResult<List<DocumentItem>>> =
        flow { emit(documentLoader.load().email) }
            .flatMapLatest { key ->
                api.fetchFolderPage(page, pageSize, query, isShared, loadPolicy, filters)
                    .map { result ->
                        result.value?.let {
                            ValueResult.success(composeFolderList(it, key, page, query))
                        } ?: ValueResult.failure(result.error)
                    }
            }

    fun searchFolder(
        query: String,
        parentId: String,
        page: Int,
        pageSize: Int
    ): Flow<ValueResult<List<DocumentItem>>> =
        api.fetchDocuments(query, parentId, page, pageSize)
            .map { result ->
                val key = documentLoader.load().email
                // The email is reloaded on every emission here, whereas getFolderPage loads it
                // once per call.
                result.value?.let {
                    ValueResult.success(it.map { presentation -> mapper.mapToPresentation(presentation, key) })
                } ?: ValueResult.failure(result.error)
            }
}
