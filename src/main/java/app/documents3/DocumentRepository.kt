package app.documents3

import android.content.Context
import app.document.mapping.DraftInviter
import app.document7.DocumentSyncManager
import app.documents.mapping.LocalDocumentMapper
import app.download.DocumentDownloader
import app.folder2.SortSettings
import app.folderentries.FolderStore
import app.folders3.DocumentId
import app.folders3.DocumentIdLists.toStrings
import app.network.api.MeltaDexApiService
import app.session2.UserRepository
import app.sync.DocumentQueryBuilder
import app.sync.FilesDownloadingMode
import app.sync.SyncRepository
import app.util2.hasNetworkTransport
import app.util2.isNetworkAvailable
import app.util2.subscribeCompletableOnIoMain
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.folders.Folder
import com.meltadex.network.responses.folders.Search
import document4.NamedKey
import io.reactivex.Observable

class DocumentRepository(
    private val context: Context,
    private val userManager: UserRepository,
    private val documentApi: MeltaDexApiService,
    private val documentSync: SyncRepository,
    private val documentLocalStore: DocumentSyncManager,
    private val documentUpdater: DocumentDownloader,
    private val folderApi: app.folders3.DocumentRepository,
    private val folderStore: FolderStore,
    private val documentCacheDao: DraftInviter,
    private val jsonCacheStore: JsonCacheStore
) : AppLifecycle {

    private val documentsByFolder = hashMapOf<String, List<DocumentModel>>()

    /**
     * The server copy is fetched by id, and an update is needed when its updated value is newer
     * than the local one or when the local file is not yet downloaded. For example, server 200
     * against local 150 gives true, and so does an equal value when isFileDownloaded is false.
     */
    private fun checkDocumentUpdate(document: DocumentLocal): Observable<DeepLinkState> {
        return documentApi.getDocument(document.id).map {
            val updateRequired = it.updated > document.updated || !document.isFileDownloaded
            DeepLinkState(it, updateRequired)
        }
    }

    /**
     * Unsynced local documents are checked against the server, those needing an update are synced
     * per folder for the current user, and then their files are prefetched by id. The chain runs
     * on its own subscription, so callers get no result and do not wait for it.
     */
    private fun syncDocuments() {
        val promise =
            folderApi.getUnsynced().flatMap {
                // Local documents are checked against the server in batches of five
                Observable.concat(it.map {
                    // Zip hands its combiner an array of Any, so filterIsInstance restores the
                    // DeepLinkState type. With 12 unsynced documents, concat emits three lists of
                    // sizes 5, 5 and 2, one after another.
                    checkDocumentUpdate(it)
                }.chunked(5).map { Observable.zip(it) { it.filterIsInstance<DeepLinkState>() } })
            }.map {
                // This runs once per emitted batch, so a batch with nothing to update passes an
                // empty list on.
                it.filter { it.needsUpdate }.map { it.document }
            }.flatMap { docs ->
                userManager.loadUser()
                    .map { UserDocuments(it, docs) }
            }.flatMap { userDocuments ->
                Observable.concat(userDocuments.documents.groupBy {
                    // Grouping by folderId makes one syncDocuments call per folder, each passed
                    // the folder id as its key.
                    it.folderId
                }.map {
                    documentLocalStore.syncDocuments(
                        it.value,
                        it.key,
                        userDocuments.user.id,
                        userDocuments.user.primaryEmail,
                        isOffline = true
                    )
                })
            }.toList().map {
                // toList gathers every list emitted across all batches and folders, and flatten
                // joins them into the one list whose ids are prefetched.
                it.flatten()
            }

        // Nothing in the chain above runs until it is subscribed here.
        subscribeCompletableOnIoMain(promise.flatMapCompletable {
            documentUpdater.prefetchDocuments(it.map { it.id }).ignoreElements()
        })
    }

    private fun containsFolder(folderId: String) = documentsByFolder.containsKey(folderId)

    /**
     * A page is served from the folder's cached list when the cache covers the requested offset;
     * otherwise the page is fetched from the server.
     */
    private fun loadDocumentsPage(
        folderId: String,
        index: Int,
        filesMode: FilesDownloadingMode,
        sortSettings: SortSettings,
        limit: Int
    ): Observable<List<DocumentModel>> {
        // getValue throws NoSuchElementException for an uncached folder; loadDocuments only calls
        // this after containsFolder returned true.
        val documents = documentsByFolder.getValue(folderId)

        // An empty cache on the first page means there is nothing to slice, so the page is fetched
        // from the server.
        return if (index == 0 && documents.isEmpty()) {
            fetchDocuments(folderId, filesMode, sortSettings, index, limit)
        } else if (index >= documents.size) {
            fetchDocuments(folderId, filesMode, sortSettings, index, limit)
        } else {
            // The index is a zero-based offset into the cached list, matching fetchDocuments.
            val startIndex = index
            // The end is clamped to the cached size, so with 12 cached, index 9 and limit 5 give
            // the slice 9..12 rather than running past the end.
            val endIndex =
                if (startIndex + limit > documents.size) documents.size else startIndex + limit
            // fromCallable defers the slice until subscription.
            Observable.fromCallable { sliceList(documents, startIndex, endIndex) }
        }
    }

    private fun sliceList(documents: List<DocumentModel>, fromIndex: Int, toIndex: Int) =
        documents.subList(fromIndex, toIndex)

    /**
     * Incoming documents whose ids match an unsynced local document are dropped before syncing, so
     * those documents keep their local copy. inviteDocuments still receives the full unfiltered
     * list, and the last map reduces the result to Unit.
     */
    private fun mergeRemoteDocuments(folderId: String, newDocs: List<Document>): Observable<Unit> {
        // Starting from an empty callable makes the user load happen per subscription rather than
        // when this method is called.
        return Observable.fromCallable { }
            .flatMap { userManager.loadUser() }
            .flatMap { user ->
                folderApi.getUnsynced()
                    .map { oldDocs -> newDocs.filter { newDoc -> oldDocs.none { oldDoc -> oldDoc.id == newDoc.id } } }
                    .flatMap { filtered ->
                        documentLocalStore.syncDocuments(
                            filtered,
                            folderId,
                            user.id,
                            user.primaryEmail
                        )
                    }
                    .flatMap { documentCacheDao.inviteDocuments(newDocs) }
            }.map {}
    }

    /**
     * A first page (index 0) clears the folder first, so it replaces the cache. Later pages are
     * inserted at the index, clamped to the list size. For example, with 10 cached, index 15 and 5
     * new items, the items are appended at 10, giving 15.
     */
    private fun insertDocuments(folderId: String, list: List<DocumentModel>, index: Int) {
        if (index == 0) remove(folderId)
        val stashed = documentsByFolder[folderId] ?: listOf()
        val documents = mutableListOf<DocumentModel>()
        documents.addAll(stashed)
        documents.addAll(if (index > documents.size) documents.size else index, list)
        documentsByFolder[folderId] = documents
    }

    /**
     * Nothing changes when folderId is null or the folder is not cached. A matching entry gets
     * both availableOffline and downloaded set to the starred flag.
     */
    private fun updateCachedFlag(documentId: String, folderId: String?, isStarred: Boolean) {
        if (folderId == null) return
        val documents = documentsByFolder[folderId] ?: return
        documentsByFolder[folderId] = documents.map {
            if (it.documentId == documentId) {
                it.copy(availableOffline = isStarred, downloaded = isStarred)
            } else {
                it
            }
        }
    }

    /**
     * The folder's stored pages for the current user are each passed to inviteRecipients together
     * with that user's id. fetchDocuments runs this only for the first page.
     */
    private fun deleteFolder(folderId: String): Observable<Unit> =
        userManager.loadUser().flatMap { user ->
            val pages = documentLocalStore.fetchDocumentPages(folderId, user.id)
            pages.flatMap { documentCacheDao.inviteRecipients(it, user.id) }
        }

    fun remove(folderId: String) {
        documentsByFolder.remove(folderId)
    }

    /**
     * Status codes 2 to 5 map to signing-status values. Any other code gives a Filter with both
     * fields null, and those nulls are passed unchanged to findFolder.
     */
    private fun buildSigningStatusFilter(sortSettings: SortSettings): Filter =
        when (sortSettings.status) {
            2 -> Filter(
                "signing-status",
                "waiting-for-me"
            )

            3 -> Filter(
                "signing-status",
                "waiting-for-others"
            )

            4 -> Filter(
                "signing-status",
                "pending"
            )

            5 -> Filter(
                "signing-status",
                "signed"
            )

            else -> Filter(null, null)
        }

    /**
     * Order codes 7 to 9 all sort descending, on updated, document-name or created. Any other code
     * gives null for both fields.
     */
    private fun buildSortOption(sortSettings: SortSettings): Order =
        when (sortSettings.order) {
            7 -> Order(
                "desc",
                "updated"
            )

            8 -> Order(
                "desc",
                "document-name"
            )

            9 -> Order(
                "desc",
                "created"
            )

            else -> Order(null, null)
        }


    /**
     * An empty id list returns at once without touching the cache. Otherwise the folder must
     * already be cached, or getValue throws NoSuchElementException.
     */
    override fun removeDocuments(folderId: String, documentIds: List<DocumentId>): Observable<Unit> =
        when (documentIds.isEmpty()) {
            true -> Observable.just(Unit)
            false -> {
                Observable.fromCallable {
                    val documents = documentsByFolder.getValue(folderId).toMutableList()
                    documents.removeAll { toStrings(documentIds).contains(it.documentId) }
                    documentsByFolder[folderId] = documents
                }
            }
        }

    /**
     * When the folder is not cached, nothing is stored, but the call still emits Unit.
     */
    override fun saveDocumentItems(folderId: String, list: List<DocumentModel>): Observable<Unit> {
        return if (list.isEmpty()) Observable.just(Unit)
        else Observable.fromCallable {
            val folder = documentsByFolder[folderId]
            if (folder != null) {
                val documents = folder.toMutableList()
                documents.addAll(0, list)
                // The new documents are prepended ahead of the folder's existing cached documents.
                documentsByFolder[folderId] = documents
            }
        }
    }

    override fun loadDocuments(
        folderId: String,
        filesMode: FilesDownloadingMode,
        sortSettings: SortSettings,
        index: Int,
        limit: Int
    ): Observable<List<DocumentModel>> {
        // The cache check sits inside fromCallable so it reflects the cache at subscription, not
        // at call time.
        return Observable.fromCallable {
            containsFolder(folderId)
        }.flatMap { hasFolder ->
            if (hasFolder)
                loadDocumentsPage(folderId, index, filesMode, sortSettings, limit)
            else fetchDocuments(folderId, filesMode, sortSettings, index, limit)
        }
    }

    override fun searchDocuments(
        folderId: String,
        filesMode: FilesDownloadingMode,
        value: String,
        index: Int,
        limit: Int
    ): Observable<List<DocumentModel>> {
        // An empty query returns an empty list without any network or database call.
        return when (value.isEmpty()) {
            true -> Observable.just(listOf())
            else -> {
                val keys: List<NamedKey> = listOf(
                    NamedKey.DocumentName,
                    NamedKey.InviterEmail,
                    NamedKey.InviterEmail
                )

                // Online, the server search results are merged into local storage before being
                // mapped through jsonCacheStore. Offline, the search runs as a local query for the
                // current user instead.
                when (context.hasNetworkTransport()) {
                    true ->
                        documentApi.searchItems(value, keys, folderId, limit, index)
                            .map(Search::documents)
                            .flatMap { docs -> mergeRemoteDocuments(folderId, docs).map { docs } }
                            .flatMap(jsonCacheStore::fetchDocumentItems)
                    false -> {
                        userManager.loadUser()
                            .flatMap {
                                folderApi.observeByPartialId(
                                    DocumentQueryBuilder.buildSearchQuery(
                                        folderId,
                                        it.id,
                                        value,
                                        index,
                                        limit
                                    )
                                )
                            }.map(LocalDocumentMapper())
                    }
                }
            }
        }
    }

    /**
     * Online, the page comes from the server, is stored locally and is placed into the folder
     * cache at the page's index. Offline, or in status 13, it comes from a local query limited to
     * documents available or created offline.
     */
    override fun fetchDocuments(
        folderId: String,
        filesMode: FilesDownloadingMode,
        sortSettings: SortSettings,
        index: Int,
        limit: Int
    ): Observable<List<DocumentModel>> {
        val filter = buildSigningStatusFilter(sortSettings)
        val order = buildSortOption(sortSettings)
        val hasNetwork = context.isNetworkAvailable()
        // Status 13 forces the local path even when the network is available.
        val isTrashMode = sortSettings.status == 13

        return when {
            hasNetwork && !isTrashMode -> {
                // The background sync is started once per first page and is not chained into the
                // returned stream.
                if (index == 0) syncDocuments()
                userManager.loadUser().flatMap { user ->
                    documentApi.findFolder(
                        folderId,
                        limit,
                        index,
                        order.by,
                        order.order,
                        filter.filter,
                        filter.value
                    )
                }.map(Folder::documents)
                    .flatMap { docs -> if (index == 0) deleteFolder(folderId).map { docs } else Observable.just(docs) }
                    .flatMap { merged -> mergeRemoteDocuments(folderId, merged).map { merged } }
                    .flatMap(jsonCacheStore::fetchDocumentItems)
                    .doOnNext { insertDocuments(folderId, it, index) }
            }
            else -> {
                // The folder's cache entry is dropped after each local page, so a later load for
                // the folder always goes back through fetchDocuments.
                userManager.loadUser().flatMap {
                    folderApi.observeByPartialId(
                        DocumentQueryBuilder.buildFilteredQuery(
                            folderId = folderId,
                            userLocalId = it.id,
                            query = it.primaryEmail,
                            sort = sortSettings,
                            offset = index,
                            limit = limit,
                            availableOffline = true,
                            createdOffline = true
                        )
                    )
                }.map(LocalDocumentMapper())
                    .doOnNext { remove(folderId) }
            }
        }
    }

    /**
     * Each incoming document replaces any cached entry with the same id and moves to the front.
     * For example, cached [A, B, C] with [C'] gives [C', A, B]. The folder must already be cached.
     */
    override fun updateDocuments(folderId: String, list: List<DocumentModel>): Observable<Unit> =
        if (list.isEmpty()) Observable.just(Unit)
        else Observable.fromCallable {
            val folder = documentsByFolder.getValue(folderId).toMutableList()
            val ids = list.map { it.documentId }
            folder.removeAll { ids.contains(it.documentId) }
            folder.addAll(0, list)
            documentsByFolder[folderId] = folder
        }

    override fun setDocumentStarred(
        documentId: String,
        folderId: String,
        starred: Boolean
    ): Observable<Unit> {
        // Starring first downloads the document. Unstarring skips the download, and both paths
        // then call deleteDocument, setSelected and the cache flag update, in that order.
        return (if (starred) documentSync.downloadDocument(documentId, folderId) else Observable.just(Unit))
            .flatMap { documentLocalStore.deleteDocument(documentId, starred).toObservable() }
            .flatMap { folderStore.setSelected(folderId, starred) }
            .map { updateCachedFlag(DocumentId.validate(documentId), folderId, starred) }
    }
}
