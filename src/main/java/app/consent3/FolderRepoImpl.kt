/*
 * Serves folder pages and document searches as flows of ValueResult, reading the local DAOs first
 * and refreshing them from the remote search API. For a folder page it emits what is cached, then,
 * unless the cache is enough, fetches the remote page and clears cached files whose remote
 * timestamps are newer. It then writes subfolders, groups, documents and page rows and emits the
 * page read back from the database. When asked to follow remote updates on the first page, it
 * queues downloads for that page once the flow has completed. Search results are mapped straight
 * from the remote response and are not stored.
 */
package app.consent3

import app.folder.DocumentSearchApi
import app.folder.DocumentWithMeta
import app.documentgroup.FolderEntityAssembler
import app.document.downloader.CacheCleanupManager
import app.document.downloader.CacheTargets
import com.meltadex.common.network.error_handling.NetworkException
import doc.storage.DocumentDao
import doc.storage.DocumentPageDao
import doc.storage.EditorRoleDao
import doc.storage.LocalDocument
import doc.storage.DocumentGroupRecord as LocalDocumentGroup
import doc.storage.LocalDocumentEntity as LocalFolderEntity
import app.document8.DocumentListItem
import app.document8.Filters
import download.manager.DocumentDownloadManager
import download.DownloadPriority
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import mz.LocalLoadingStatus as LocalDocumentStatus
import mz.LocalSubfolder
import app.documents2.DetailsMapper
import app.documents2.DocumentMapper
import app.documents2.EnvelopeMapper
import app.documents2.ItemMapper as FolderMapper
import app.documents2.DocumentItemMapper as ItemMapper
import app.documents2.Mappers
import app.documents2.SummaryMapper
import folder.models.DocumentGroupFolderModel
import folder.models.DocumentModel
import folder.models.Entity
import folder.models.SubfolderModel
import app.media.ValueResult
import app.media.asValueResult
import storage.subfolder.SubfolderStorage

/**
 * The constructor is private, so instances come only from Factory.create, which also builds the
 * shared Mappers bundle.
 */
class FolderRepoImpl private constructor(
    private val subfolderStorage: SubfolderStorage,
    private val documentPageDao: DocumentPageDao,
    private val editorRoleDao: EditorRoleDao,
    private val documentDao: DocumentDao,
    private val documentSearchApi: DocumentSearchApi,
    private val downloadManager: DocumentDownloadManager,
    private val mappers: Mappers,
    private val folderEntityAssembler: FolderEntityAssembler,
    private val cacheCleanupManager: CacheCleanupManager
) : DocumentRemoteSource {
    companion object Factory {
        /**
         * Wires the four item mappers into one Mappers value so callers supply only storage,
         * network, download and cache collaborators.
         */
        fun create(
            subfolderStorage: SubfolderStorage,
            documentPageDao: DocumentPageDao,
            editorRoleDao: EditorRoleDao,
            documentDao: DocumentDao,
            documentSearchApi: DocumentSearchApi,
            downloadManager: DocumentDownloadManager,
            folderEntityAssembler: FolderEntityAssembler,
            cacheCleanupManager: CacheCleanupManager
        ): DocumentRemoteSource {
            return FolderRepoImpl(
                subfolderStorage,
                documentPageDao,
                editorRoleDao,
                documentDao,
                documentSearchApi,
                downloadManager,
                Mappers(FolderMapper(), DetailsMapper(), ItemMapper(), DocumentMapper()),
                folderEntityAssembler,
                cacheCleanupManager
            )
        }
    }

    /**
     * Unlike the bundled mappers, these two are created once per instance and are used only for
     * search results and subfolder summaries.
     */
    private val envelopeMapper = EnvelopeMapper()
    private val summaryMapper = SummaryMapper()

    override fun fetchDocuments(
        q: String, id: String,
        offset: Int, limit: Int
    ): Flow<ValueResult<List<DocumentListItem>>> {
        // A blank query (empty or whitespace only) emits one empty list without calling the remote
        // API.
        return flow<List<DocumentListItem>> {
            if (q.isBlank()) emit(emptyList())
            else {
                emit(searchDocuments(q, id, offset, limit))
            }
        }
            .asValueResult()
    }

    override fun fetchFolderPage(
        offset: Int, limit: Int, id: String,
        followRemoteUpdate: Boolean, loadPolicy: LoadPolicy,
        filters: Filters
    ): Flow<ValueResult<GroupContents>> {
        // Emits at most two snapshots: the cached page first, then the page reread after a remote
        // fetch and save.
        val localFolderFlow = flow {
            val cachedEntities = documentPageDao.getPagesInRange(id, offset, limit, filters)
            // Subfolders are only attached at offset 0, so later pages carry an empty subfolder
            // list.
            emit(FolderCache(getDocumentsByFolder(id, offset), cachedEntities))
            // A cached page is enough unless the policy forces a reload
            if (cachedEntities.isNotEmpty() && loadPolicy != LoadPolicy.LOAD_ANYWAY) return@flow
            // Network errors are swallowed inside this call, so the second emission then just
            // repeats the cache as it was.
            fetchAndSaveFolderPage(offset, limit, id, filters, loadPolicy)
            // The page is reread from the DAO instead of using the fetched data, so the UI always
            // sees what was actually stored.
            val updatedEntities = documentPageDao.getPagesInRange(id, offset, limit, filters)
            emit(FolderCache(getDocumentsByFolder(id, offset), updatedEntities))
        }
            .distinctUntilChanged()
        return localFolderFlow
            .map { folderCache ->
                assembleFolderPageFromCache(folderCache.entities, folderCache.subfolders)
            }
            .onCompletion { cause ->
                if (cause == null && followRemoteUpdate && offset == 0) {
                    // Runs only after the flow finished without an error or cancellation, and only
                    // for the first page, so scrolling further does not trigger downloads.
                    downloadDocuments(id, offset, limit, filters)
                }
            }
            .asValueResult()
    }

    /**
     * Subfolders become summaries through summaryMapper, while page entities are handed to
     * folderEntityAssembler as one list.
     */
    private suspend fun assembleFolderPageFromCache(
        localEntitiesOnDb: List<LocalFolderEntity>,
        cachedSubfolders: List<LocalSubfolder>
    ): GroupContents {
        return GroupContents(
            cachedSubfolders.map { summaryMapper.mapSummary(it) },
            folderEntityAssembler.assemble(localEntitiesOnDb)
        )
    }

    private suspend fun fetchAndSaveFolderPage(
        offset: Int,
        limit: Int,
        id: String,
        filters: Filters,
        policy: LoadPolicy
    ) {
        try {
            // Subfolder lists arrive in full with the first page, so only offset 0 replaces the
            // stored subfolders.
            val isFirstPage = offset == 0
            val folderResult = searchDocuments(id, filters, offset, limit)
            val folderEntities = folderResult.folder
            if (isFirstPage) {
                updateFolders(id, folderEntities.subfolders)
            }
            val cachedDocuments = folderEntities.documents
            // Cache clearing needs the existing DAO timestamps, so it must run before the new rows
            // below overwrite them.
            clearOutdatedDocs(cachedDocuments)
            // Loading statuses are read before loadDocumentIfNeeded can delete the page rows, so a
            // forced reload keeps each document's known download status.
            val page = documentPageDao.getPdfInfoMap(cachedDocuments.map { it.id })

            loadDocumentIfNeeded(offset, policy, id)

            // Saving runs last, after stale files and, for a forced first page, old page rows are
            // gone.
            saveDocumentsToStorage(id, folderResult, page)
        } catch (e: NetworkException) {
            // Network failures leave the cached page as it is
        }
    }

    /**
     * Updates the database with fetched information.
     */
    private suspend fun saveDocumentsToStorage(
        id: String,
        folderResult: DocumentWithMeta,
        cashedDocuments: Map<String, LocalDocumentStatus>
    ) {
        // Holds every remote item of the page (documents and groups), and each one becomes a page
        // row.
        val deletedItems = folderResult.folder.documents
        val envelopeNames = folderResult.names

        val localSummaries = mutableListOf<LocalFolderEntity>()
        val localFolders = mutableListOf<LocalDocumentGroup>()
        val localDocuments = mutableListOf<LocalDocument>()

        // The index i pairs each item with the name entry at the same position in the response.
        deletedItems.forEachIndexed { i, item ->
            when (item) {
                is DocumentGroupFolderModel -> {
                    localFolders.add(mappers.detailsMapper.mapDetails(id, item))
                }

                is DocumentModel -> {
                    localDocuments.add(
                        mappers.documentMapper.mapDocument(item, envelopeNames.documents[i])
                    )
                }
            }
            // Items with no stored status, such as ones new to this folder, are saved as
            // NOT_LOADED.
            val loadingStatus = cashedDocuments[item.id] ?: LocalDocumentStatus.NOT_LOADED
            localSummaries.add(
                mappers.itemMapper.toRecentItem(item, id, loadingStatus)
            )
        }

        // Group records are stored through the editor role DAO; getOutdatedGroups and
        // getEntitiesForDownloading later read them back from it.
        editorRoleDao.insertRoles(
            localFolders
        )
        documentDao.insertDocuments(localDocuments)
        // Page rows are inserted last, after the group and document rows they describe.
        documentPageDao.insertPages(localSummaries)
    }

    /**
     * Fetches a page of documents of the specified folder from remote API.
     *
     * @param folderId The id of the folder.
     * @param filters The page filters.
     * @param offset The page offset.
     * @param limit The page limit.
     */
    private suspend fun searchDocuments(
        folderId: String,
        filters: Filters,
        offset: Int,
        limit: Int
    ): DocumentWithMeta {
        // Converts the UI filters to API enums; status may become null, which means no status
        // filter.
        val status = toStatusFilter(filters)
        val order = toSortOrder(filters)
        return documentSearchApi.listDocuments(folderId, status, order, offset, limit)
    }

    /**
     * Searches documents of the specified folder on the remote API.
     *
     * @param q The search query.
     * @param folderId The id of the folder.
     * @param offset The page offset.
     * @param limit The page limit.
     */
    private suspend fun searchDocuments(
        q: String,
        folderId: String,
        offset: Int,
        limit: Int
    ): List<DocumentListItem> = documentSearchApi.searchDocuments(folderId, offset, limit, q)
        .let { folderResult ->
            val deletedItems = folderResult.folder.documents
            val names = folderResult.names

            // Each result is mapped as a document marked NOT_LOADED, since search results are not
            // checked against local storage.
            deletedItems.mapIndexed { i, item ->
                envelopeMapper.mapEnvelope(
                    mappers.documentMapper.mapDocument(item, names.documents[i]),
                    LocalDocumentStatus.NOT_LOADED,
                    null
                )
            }
        }

    /**
     * Updates the database with fetched information.
     */
    private suspend fun updateFolders(
        folderId: String,
        fetchedFolders: List<SubfolderModel>
    ) {
        // Removes stored subfolders whose ids are absent from the response before upserting, so
        // the stored set ends up matching the remote list.
        subfolderStorage.deleteUnknownSubfolders(folderId, fetchedFolders.map { it.id })
        subfolderStorage.updateOrInsertSubfolders(fetchedFolders.map { summary ->
            mappers.folderMapper
                .mapItem(
                    folderId,
                    summary
                )
        })
    }

    /**
     * With LOAD_ANYWAY on the first page, this folder's page rows are deleted before the fresh
     * ones are saved. Other pages keep their rows and are overwritten by insertPages.
     */
    private suspend fun loadDocumentIfNeeded(offset: Int, policy: LoadPolicy, folderId: String) {
        val isFirstPage = offset == 0
        if (policy == LoadPolicy.LOAD_ANYWAY && isFirstPage) {
            documentPageDao.deleteByDocument(folderId)
        }
    }

    private suspend fun getDocumentsByFolder(
        folderId: String,
        offset: Int
    ): List<LocalSubfolder> {
        return when (offset) {
            // Only the first page shows subfolders, matching updateFolders, which stores them only
            // at offset 0.
            0 -> subfolderStorage.getSubfolders(folderId)
            else -> emptyList()
        }
    }

    private suspend fun downloadDocuments(folderId: String, offset: Int, limit: Int, filters: Filters) {
        // The download candidates come from the stored page rows, which are read again here after
        // the fetch has been saved.
        getEntitiesForDownloading(
            folderId,
            offset,
            limit,
            filters
        ).let { downloadListPair ->
            downloadListPair.names.forEach { item ->
                downloadManager.downloadDocument(
                    item,
                    listOf(ExportFormat.PDF),
                    DownloadPriority.DEFAULT
                )
            }
            // Groups are requested with METADATA and PDF, plain documents with PDF only, and all
            // at DEFAULT priority.
            downloadListPair.tags.forEach { item ->
                downloadManager.downloadGroup(
                    item,
                    listOf(ExportFormat.METADATA, ExportFormat.PDF),
                    DownloadPriority.DEFAULT
                )
            }
        }

    }

    /**
     * ALL maps to null, so the API receives no status restriction, whereas every other value has a
     * matching API constant.
     */
    private fun toStatusFilter(filters: Filters): DocumentSearchApi.DocumentStatus? {
        return when (filters.status) {
            Filters.DocumentStatus.WAITING_FOR_ME -> DocumentSearchApi.DocumentStatus.WAITING_FOR_ME
            Filters.DocumentStatus.WAITING_FOR_OTHERS -> DocumentSearchApi.DocumentStatus.WAITING_FOR_OTHERS
            Filters.DocumentStatus.SIGNED -> DocumentSearchApi.DocumentStatus.SIGNED
            Filters.DocumentStatus.DRAFT -> DocumentSearchApi.DocumentStatus.DRAFT
            Filters.DocumentStatus.PENDING -> DocumentSearchApi.DocumentStatus.PENDING
            Filters.DocumentStatus.ALL -> null
        }
    }

    private fun toSortOrder(filters: Filters): DocumentSearchApi.SortField {
        return when (filters.order) {
            Filters.SortOrder.CREATION_DATE -> DocumentSearchApi.SortField.CREATION_DATE
            Filters.SortOrder.RECENTLY_UPDATED -> DocumentSearchApi.SortField.RECENTLY_UPDATED
            Filters.SortOrder.DOCUMENT_NAME -> DocumentSearchApi.SortField.DOCUMENT_NAME
        }
    }

    /**
     * Clears the cached files of documents and groups that changed remotely.
     */
    private suspend fun clearOutdatedDocs(cachedDocuments: List<Entity>) {
        // Builds the list of stale documents and groups and hands it to the cleanup manager in one
        // request.
        newClearCacheRequest(cachedDocuments).let { request -> cacheCleanupManager.clearCache(request) }
    }

    /**
     * Collects the documents and groups whose cached files are outdated.
     */
    private suspend fun newClearCacheRequest(
        eligibleItem: List<Entity>
    ): CacheTargets {
        // Documents whose remote timestamp is newer than the stored one, for plain documents and
        // for documents inside groups.
        val toremove = filterOutdatedDocs(eligibleItem)
        val outdatedConsents = getOutdatedGroups(eligibleItem)
        // Document ids from both checks are concatenated without removing duplicates, and a
        // document found by both appears twice.
        val deletedDocuments = toremove.map { it.id }.plus(outdatedConsents.names)
        // A stale document inside a group also marks its group, because toTimestampedItems sets
        // groupId only for group members.
        val deletedDocumentGroups = toremove.mapNotNull { oltItem -> oltItem.groupId }.plus(outdatedConsents.tags)

        return CacheTargets(deletedDocuments, deletedDocumentGroups)
    }

    /**
     * Compares each remote group's document timestamps with the stored group. Groups not stored
     * locally are skipped and are never reported as outdated.
     */
    private suspend fun getOutdatedGroups(items: List<Entity>): DocEntity {
        val consents = items.filterIsInstance<DocumentGroupFolderModel>()
        val remote = consents.map { consent ->
            GroupTimestamps(consent.id, consent.documents.associate { it.id to it.updated })
        }.associateBy { it.id }
        val local = editorRoleDao.getRolesByDocument(remote.keys.toList()).map { group ->
            GroupTimestamps(group.id, group.documents.associate { it.id to it.updated })
        }.associateBy { it.id }
        val outdatedGroups = mutableListOf<String>()
        val outdatedDocuments = mutableListOf<String>()
        remote.values.forEach { remoteGroup ->
            val remoteIds = remoteGroup.timestamps.keys
            val localGroup = local[remoteGroup.id] ?: return@forEach
            val localIds = localGroup.timestamps.keys
            // Example: local {a:1, b:2} and remote {a:3, c:1} give removed {b}, added {c} and
            // changed {a}. The group is outdated and b and a are listed; c is not, since nothing
            // of it is cached.
            val removedDocuments = localIds - remoteIds
            val addedDocuments = remoteIds - localIds
            val sameDocuments = removedDocuments.isEmpty() && addedDocuments.isEmpty()

            val updatedConsentDocs = findChangedDocumentIds(localGroup.timestamps, remoteGroup.timestamps)
            // A group counts as outdated when its membership changed or any shared document has a
            // newer remote timestamp.
            if (!sameDocuments || updatedConsentDocs.isNotEmpty()) {
                outdatedGroups.add(remoteGroup.id)
                outdatedDocuments.addAll(removedDocuments)
                outdatedDocuments.addAll(updatedConsentDocs)
            }
        }
        return DocEntity(outdatedDocuments, outdatedGroups)
    }

    /**
     * Filter only those documents, that were updated last time, before remote document
     */
    private suspend fun filterOutdatedDocs(items: List<Entity>): List<ConsentDocument> {
        // For a plain document the remote timestamp is max(created, updated); for a group member
        // it is the member's updated value.
        val localDocs = items.toTimestampedItems()
        val lastModified = getLastModifiedTimestampOfCachedDocuments(localDocs.map { it.id })
        return localDocs.filter { localDoc ->
            val cachedTimestamp = lastModified[localDoc.id]
            // Documents with no cached timestamp are never outdated, because they have no cached
            // files to clear. Example: remote 2000 and cached 1500 gives outdated; remote 1500 and
            // cached 1500 does not.
            cachedTimestamp != null && localDoc.timestamp > cachedTimestamp
        }
    }

    /**
     * Lists documents and documents of groups with their latest remote timestamp in milliseconds.
     */
    private fun List<Entity>.toTimestampedItems(): List<ConsentDocument> {
        val out = mutableListOf<ConsentDocument>()
        forEach {
            // Entity kinds other than DocumentModel and DocumentGroupFolderModel are skipped, so
            // subfolders add no entries.
            when (it) {
                is DocumentModel -> {
                    out.add(
                        ConsentDocument(
                            it.id,
                            maxOf(it.created, it.updated),
                            null
                        )
                    )
                }

                is DocumentGroupFolderModel -> {
                    out.addAll(
                        it.documents.map { item ->
                            ConsentDocument(
                                item.id,
                                item.updated,
                                it.id
                            )
                        }
                    )
                }
            }
        }
        return out
    }


    private suspend fun getEntitiesForDownloading(
        folderId: String,
        offset: Int,
        limit: Int,
        filters: Filters,
    ): ListPair {
        val folderDocs = documentPageDao.getPagesInRange(folderId, offset, limit, filters)
        // Maps each group row on the page to its number of documents, so groups can be filtered by
        // size below.
        val folderGroups = editorRoleDao.getRolesByDocument(folderDocs.map { it.id })
            .associate { group -> group.id to group.documents.size }

        val documentOut = mutableListOf<String>()
        val documentGroupOut = mutableListOf<String>()
        folderDocs.forEach { item ->
            when (item.type) {
                LocalFolderEntity.Type.DOCUMENT -> {
                    documentOut.add(item.id)
                }

                LocalFolderEntity.Type.DOCUMENT_GROUP -> {
                    // A group missing from the role DAO counts as 0 documents and so is never
                    // downloaded.
                    val amount = folderGroups[item.id] ?: 0
                    // Only groups with 1 to 5 documents are queued, so empty or larger groups are
                    // left to be downloaded on demand.
                    if (amount in 1..5) {
                        documentGroupOut.add(item.id)
                    }
                }

                else -> {}
            }
        }
        return ListPair(documentOut, documentGroupOut)
    }

    /**
     * Retrieves the timestamps of last modification or access for cached documents.
     *
     * @param ids List of document IDs to query.
     * @return Map of document IDs to their most recent timestamp in milliseconds.
     */
    private suspend fun getLastModifiedTimestampOfCachedDocuments(ids: List<String>): Map<String, Long> {
        val timestamps = documentDao.getDocumentTimestamps(ids).toMutableMap()
        // Page timestamps replace document timestamps for the same id. Example: document 100 with
        // page updated 80 and recentlyUsed 150 gives 150.
        documentPageDao.getPages(ids).associate {
            it.id to maxOf(it.updated, it.recentlyUsed)
        }.forEach { (id, timestamp) ->
            timestamps[id] = timestamp
        }
        return timestamps
    }

    /**
     * Finds document IDs that have outdated versions between two timestamp maps.
     *
     * @param oldDocs Timestamp map of document IDs.
     * @param newDocs Timestamp map of document IDs.
     * @return Set of document IDs that have been updated.
     */
    private fun findChangedDocumentIds(
        oldDocs: Map<String, Long>,
        newDocs: Map<String, Long>
    ): Set<String> {
        // Only ids present in both maps with a strictly newer value in newDocs are kept. Ids
        // present in just one map are handled by the set differences in getOutdatedGroups.
        val updatedIds = buildMap {
            oldDocs.forEach { (docId, oldTimestamp) ->
                val newTimestamp = newDocs[docId]
                if (newTimestamp != null && oldTimestamp < newTimestamp) {
                    // The stored value is irrelevant, since only the key set is returned.
                    put(docId, oldTimestamp)
                }
            }
        }.keys
        return updatedIds
    }

}
