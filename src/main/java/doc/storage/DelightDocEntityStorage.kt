/*
 * Stores and reads document page records for a DocumentPageDao through the query object from the
 * settings store, converting between LocalDocumentEntity and DocumentEntity both ways. Writes
 * switch to the IO dispatcher with withContext. Reads pass each query to asyncAllResults with that
 * dispatcher and convert rows afterwards. Batch inserts and status updates run inside one
 * transaction.
 */
package doc.storage

import app.dispatch.CoroutineDispatchers
import app.docstore.DocumentEntity
import app.document8.Filters
import app.document8.Filters.SortOrder
import app.settings.SettingsStore
import app.settings.asyncAllResults
import mz.LocalLoadingStatus
import kotlinx.coroutines.withContext

class DelightDocEntityStorage (
    private val settingsStore: SettingsStore,
    private val dispatcher: CoroutineDispatchers
) : DocumentPageDao {
    /**
     * Uses CoroutineDispatchers.default, so callers only supply the settings store.
     */
    constructor(settingsStore: SettingsStore) : this(settingsStore, CoroutineDispatchers.default)

    /**
     * Lazy, so settingsStore.appInfo is first read on the first query, not during construction,
     * and is reused afterwards.
     */
    private val database by lazy {
        settingsStore.appInfo
    }

    override suspend fun insertPages(pages: List<LocalDocumentEntity>) {
        withContext(dispatcher.ioDispatcher) {
            database.transaction {
                pages.forEach { database.insertDocumentEntity(toRecord(it)) }
            }
        }
    }

    /**
     * associate keys each returned row by its id; a later row with the same id would overwrite an
     * earlier one.
     */
    override suspend fun getPdfInfoMap(ids: List<String>): Map<String, LocalLoadingStatus> =
        database.getLoadingStatuses(ids)
            .asyncAllResults(dispatcher.ioDispatcher)
            .associate { it.id to it.loadingStatus }

    override suspend fun getPages(ids: List<String>): List<LocalDocumentEntity> =
        database.getDocumentEntitiesByIds(ids)
            .asyncAllResults(dispatcher.ioDispatcher)
            .map { it.dataClass }

    // The queries take the limit before the offset.
    override suspend fun getPagesInRange(folderId: String, offset: Int, limit: Int, filters: Filters): List<LocalDocumentEntity> =
        when (filters.order) {
            // Each sort order has its own query. For example, offset 20 and limit 10 become
            // (folderId, 10L, 20L).
            SortOrder.RECENTLY_UPDATED -> database.getDocumentEntitiesSortedByUsage(folderId, limit.toLong(), offset.toLong())
            SortOrder.DOCUMENT_NAME -> database.getDocumentEntitiesSortedByName(folderId, limit.toLong(), offset.toLong())
            SortOrder.CREATION_DATE -> database.getDocumentEntitiesSortedByCreation(folderId, limit.toLong(), offset.toLong())
        }
            .asyncAllResults(dispatcher.ioDispatcher).map { it.dataClass }

    override suspend fun updatePdfInfo(statuses: Map<String, LocalLoadingStatus>) {
        withContext(dispatcher.ioDispatcher) {
            database.transaction {
                // updateLoadingStatus takes the status before the id, the reverse of the map's key
                // and value order.
                statuses.entries.forEach { (id, status) ->
                    database.updateLoadingStatus(status, id)
                }
            }
        }
    }

    override suspend fun deletePages(ids: List<String>) {
        withContext(dispatcher.ioDispatcher) {
            // A single delete call, with no explicit transaction.
            database.deleteByIds(ids)
        }
    }

    override suspend fun deleteByDocument(folderId: String) {
        withContext(dispatcher.ioDispatcher) {
            database.deleteByFolderId(folderId)
        }
    }

    /**
     * Maps folderID to folderId. The dataClass getter does the reverse, so any new field must be
     * added to both.
     */
    private fun toRecord(localDocument: LocalDocumentEntity): DocumentEntity = DocumentEntity(
        id = localDocument.id,
        type = localDocument.type,
        updated = localDocument.updated,
        loadingStatus = localDocument.loadingStatus,
        recentlyUsed = localDocument.recentlyUsed,
        folderId = localDocument.folderID
    )

    private val DocumentEntity.dataClass
        get() = LocalDocumentEntity(
            id = id, type = type, updated = updated, loadingStatus = loadingStatus,
            recentlyUsed = recentlyUsed, folderID = folderId
        )
}
