/*
 * Serves pages of a folder's documents, and search results, as RxJava streams of DocumentLocal
 * that the public overrides map to DocumentModel. A page load gets the user, builds a filtered
 * query and reads the local store. If that read is empty, it waits on a sync signal chosen by the
 * downloading mode and reads again. On an UnprocessableError, it syncs folders and retries in the
 * documents folder. Online search calls the API and writes the results into local storage, while
 * offline search queries the local repository.
 */
package app.sync

import android.content.Context
import app.document.mapping.DraftInviter
import app.document7.DocumentSyncManager as LocalDocumentStore
import app.documents.mapping.LocalDocumentMapper
import app.documents3.AppLifecycle
import app.documents3.DocumentModel
import app.errors2.UnprocessableError
import app.folder2.SortSettings
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.folders3.FolderTypes
import app.network.api.DocumentApiService
import app.session2.UserRepository
import app.util2.hasNetworkTransport
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.user.User
import document4.NamedKey
import io.reactivex.Observable

class DocumentListRepository
(
    private val documentRepository: DocumentRepository,
    private val localStore: DocumentSyncManager,
    private val userService: UserRepository,
    private val syncStore: SyncRepository,
    private val documentStore: LocalDocumentStore,
    private val folderRepository: DraftInviter,
    private val context: Context,
    private val documentApi: DocumentApiService
) : AppLifecycle {
    // Passed to map in the public overrides to turn each List<DocumentLocal> into a
    // List<DocumentModel>.
    private val resultScheduler = LocalDocumentMapper()

    // While the folder is still syncing, waits for its first update before querying again.
    private fun loadCachedDocuments(folderId: String, query: String): Observable<List<DocumentLocal>> {
        // flatMap runs again for each list the repository emits, so every emission is checked on
        // its own.
        return documentRepository.observeByPartialId(query).flatMap { list ->
            when {
                // Only an empty result for a folder that is still syncing waits. An empty result
                // for a folder that is not syncing is emitted as an empty list.
                list.isEmpty() && localStore.isSyncing(folderId) -> {
                    // Either stream can end the wait. The filter drops events for other folders,
                    // and take(1) makes only the first matching event trigger the second query,
                    // whose result is passed on without being checked again.
                    val blocker = Observable.merge(listOf(localStore.observeDocumentUpdates(folderId), localStore.observeDocumentId(folderId)))
                    blocker.filter { it == folderId }.take(1L).flatMap { documentRepository.observeByPartialId(query) }
                }
                else -> Observable.just(list)
            }
        }
    }

    private fun loadDocumentsByMode(
        folderId: String,
        query: String,
        mode: FilesDownloadingMode
    ): Observable<List<DocumentLocal>> {
        // Both branches build the stream eagerly, but it is only subscribed to when the cached
        // read comes back empty.
        val blocker = when (mode) {
            FilesDownloadingMode.FILES_DOWNLOADING_DISABLED -> {
                localStore.prepareDocumentSync(folderId)
            }
            FilesDownloadingMode.FILES_DOWNLOADING_ENABLED -> {
                localStore.loadDocumentSyncState(folderId)
            }
        }

        return loadCachedDocuments(folderId, query).flatMap {
            if (it.isEmpty()) {
                // On an empty list, waits for the first blocker emission and then repeats the
                // whole cached read, including its own wait-while-syncing check.
                blocker.take(1L).flatMap { loadCachedDocuments(folderId, query) }
            } else Observable.just(it)
        }
    }

    private fun mergeRemoteDocuments(
        folderId: String,
        documents: List<Document>
    ): Observable<List<DocumentLocal>> {
        // The user is needed for the id and primary email that syncDocuments stores with each
        // document.
        return Observable.fromCallable { }.flatMap { userService.loadUserWithDefault() }.flatMap { user ->
            documentRepository.getUnsynced().map { array ->
                documents.filter { appDoc -> array.find { it.id == appDoc.id } == null }
            }.flatMap {
                documentStore.syncDocuments(it, folderId, user.id, user.primaryEmail)
            }.flatMap { saved ->
                folderRepository.inviteDocuments(documents).map { saved }
            }
        }
    }

    private fun searchDocuments(
        folderId: String,
        page: Int,
        query: String,
        mode: FilesDownloadingMode,
        pageSize: Int
    ): Observable<List<DocumentLocal>> {

        // An empty query short-circuits, with no network call or database read.
        if (query.isEmpty()) return Observable.just(emptyList())

        val fields = listOf(NamedKey.DocumentName, NamedKey.InviterEmail, NamedKey.InviterEmail)

        // With a network transport the server does the search. Otherwise, the same page and
        // pageSize go into a local query built for this user.
        return if (context.hasNetworkTransport()) {
            documentApi.searchItems(query, fields, folderId, pageSize, page).map {
                it.documents
            }.flatMap { mergeRemoteDocuments(folderId, it) }
        } else {
            userService.loadUserWithDefault().flatMap { user ->
                documentRepository.observeByPartialId(
                    DocumentQueryBuilder.buildSearchQuery(
                        folderId,
                        user.id,
                        query,
                        page,
                        pageSize
                    )
                )
            }
        }
    }

    fun fetchDocumentsPage(
        folderId: String,
        page: Int,
        sort: SortSettings,
        mode: FilesDownloadingMode,
        pageSize: Int
    ): Observable<List<DocumentLocal>> {

        // A local function so the error fallback can reuse the same user, sort and paging values.
        fun loadForUser(user: User): Observable<List<DocumentLocal>> {

            val query = DocumentQueryBuilder.buildFilteredQuery(folderId, user.id, user.primaryEmail, sort, page, pageSize)

            val fetchDocuments = loadDocumentsByMode(folderId, query, mode)

            // On an unprocessable response, refreshes folders and retries in the documents folder.
            return fetchDocuments.onErrorResumeNext { error: Throwable ->
                if (error is UnprocessableError) {
                    // Each emission of the folder sync starts a reload. The reload uses the
                    // documents folder's name, not the folderId the caller asked for.
                    val refreshToken = syncStore.syncFolders(true)

                    refreshToken.flatMap {
                        val documentsFolderId = FolderTypes.getDocumentsFolderName()
                        val refreshedQuery = DocumentQueryBuilder.buildFilteredQuery(documentsFolderId, user.id, user.primaryEmail, sort, page, pageSize)
                        loadDocumentsByMode(documentsFolderId, refreshedQuery, mode)
                    }
                } else {
                    // Any other error reaches the subscriber unchanged.
                    Observable.error(error)
                }
            }
        }

        return userService.loadUserWithDefault().flatMap { user ->

            return@flatMap loadForUser(user)
        }
    }

    // Same result as loadDocuments; the arguments are forwarded in the same order.
    override fun fetchDocuments(
        folderId: String,
        mode: FilesDownloadingMode,
        sort: SortSettings,
        page: Int,
        pageSize: Int
    ): Observable<List<DocumentModel>> =
        loadDocuments(folderId, mode, sort, page, pageSize)

    // Calls the private overload, which takes page before query, so the argument order differs
    // between the two signatures.
    override fun searchDocuments(
        folderId: String,
        mode: FilesDownloadingMode,
        query: String,
        page: Int,
        pageSize: Int
    ): Observable<List<DocumentModel>> =
        searchDocuments(folderId, page, query, mode, pageSize).map(resultScheduler)


    // The conversion to DocumentModel is applied to every emitted page, including pages that come
    // from the error fallback.
    override fun loadDocuments(
        folderId: String,
        mode: FilesDownloadingMode,
        sort: SortSettings,
        page: Int,
        pageSize: Int
    ): Observable<List<DocumentModel>> =
        fetchDocumentsPage(folderId, page, sort, mode, pageSize).map(resultScheduler)

    override fun removeDocuments(folderId: String, ids: List<DocumentId>): Observable<Unit> {
        return Observable.just(Unit)
    }

    override fun saveDocumentItems(folderId: String, documents: List<DocumentModel>): Observable<Unit> {
        return Observable.just(Unit)
    }

    override fun setDocumentStarred(folderId: String, documentId: String, flag: Boolean): Observable<Unit> {
        return Observable.just(Unit)
    }

    override fun updateDocuments(folderId: String, documents: List<DocumentModel>): Observable<Unit> {
        return Observable.just(Unit)
    }
}
