/*
 * Deletes documents from the local store, from local files and remotely, and stores fetched
 * documents locally. Deletion splits the ids into chunks of 100 and handles them one chunk after
 * another. For each chunk it deletes the stored files, removes the rows by owner, then makes the
 * remote calls and deletes the unsynced PDFs. removeExistingPages and fetchDocumentPages choose
 * which stored ids to delete by taking a set difference. Saving maps network documents to
 * DocumentLocal rows, refreshes their consents, inserts them and syncs routing for each one.
 */
package app.document7

import app.consent2.ConsentRepository
import app.document.mapping.DraftInviter
import app.documents4.DocumentStorage.DocumentPaths
import app.folders3.DocumentIdLists
import app.folders3.DocumentRepository
import app.folders3.DocumentId
import app.util2.TextFileUtils
import com.google.gson.Gson
import com.meltadex.app.data.NothingToDelete
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.responses.document.Document
import document2.HighlightRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import localmapping.DocumentLocalMapper

class DocumentSyncManager(
    private val api: HighlightRepository,
    private val localStore: DocumentRepository,
    private val remoteService: DraftInviter,
    private val factory: DocumentLocalMapper,
    private val cache: ConsentRepository,
    private val gson: Gson,
    private val routingSyncUseCase: RoutingSyncUseCase,
) {

    /**
     * Calls inviteRecipients and then, for each item it emits, deleteHighlights for the same
     * chunk. Each emission from deleteHighlights deletes every id's unsynced PDF and the whole
     * unsynced folder, then emits the chunk's ids unchanged.
     */
    private fun fetchRemotePages(
        documentIds: List<String>,
        accessToken: String,
        groupId: String,
    ): Observable<List<String>> {
        return remoteService.inviteRecipients(documentIds, groupId)
            .flatMap { api.deleteHighlights(documentIds) }
            .doOnNext {
                documentIds.forEach {
                    TextFileUtils.deleteFileOrDir(DocumentPaths.getUnsyncedPdfPath(it))
                }
                TextFileUtils.deleteFileOrDir(DocumentPaths.unsyncedFolderPath)
            }
            .map { documentIds }
    }

    /**
     * Reads the stored row, writes it back with only availableOffline replaced, and emits the
     * result of update; if findById fails, the error is passed on and nothing is written.
     */
    fun deleteDocument(documentId: String, availableOffline: Boolean): Single<Unit> {
        return localStore.findById(documentId)
            .map { it.copy(availableOffline = availableOffline) }
            .map { localStore.update(it) }
    }

    /**
     * Completes once the stored row with this id has been deleted.
     */
    fun getDocumentFile(localDocumentId: String): Completable {
        return localStore.deleteById(localDocumentId)
    }

    fun deleteDocuments(
        documents: List<DocumentId>,
        accessToken: String,
        groupId: String,
    ): Observable<Unit> {
        // The id lists emitted by the batch run are mapped to Unit, and the whole chain is
        // subscribed on the io scheduler.
        val documentIds = DocumentIdLists.toStrings(documents)
        return fetchPagesInBatches(documentIds, accessToken, groupId)
            .map { }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Example: 250 ids give chunks of 100, 100 and 50, and a chunk starts only after the one
     * before it completes. The result is always the full input list, emitted once, so an empty
     * input emits an empty list. Any error other than NothingToDelete stops the chunks that have
     * not run yet.
     */
    fun fetchPagesInBatches(
        ids: List<String>,
        accessToken: String,
        groupId: String,
        isOfflineDocumentsRefresh: Boolean = false,
    ): Observable<List<String>> {
        // Loads the stored documents of a chunk one after another and deletes their local files
        val deleteLocalFiles = { chunk: List<String> ->
            Observable.concat(chunk.map { localStore.findById(it).toObservable() })
                .doOnNext { document -> document.documentPath?.let { TextFileUtils.deleteFileOrDir(it) } }
                .toList()
                .toObservable()
        }
        val batches = ids
            .chunked(100)
            .map { chunk ->
                deleteLocalFiles(chunk)
                    .flatMap {
                        // removeInFolder completes without emitting an item, so
                        // andThen(Observable.just(Unit)) supplies one, and that item triggers the
                        // remote step for this chunk.
                        if (isOfflineDocumentsRefresh)
                            localStore.removeInFolder(accessToken, chunk).andThen(Observable.just(Unit))

                        else
                            localStore.removeInFolder(accessToken, chunk).andThen(Observable.just(Unit))
                    }
                    .flatMap { fetchRemotePages(chunk, accessToken, groupId) }
            }
        // toList waits until every chunk has completed before the input ids are emitted.
        return Observable.concat(batches)
            .toList()
            .toObservable()
            .map { ids }
            .onErrorResumeNext { it: Throwable -> if (it is NothingToDelete) Observable.just(emptyList<String>()) else Observable.error(it) }
    }

    /**
     * Each emission of observeAll yields the ids of every stored document, and each such list is
     * compared with the owner's ids.
     */
    fun fetchDocumentPages(
        accessToken: String,
        groupId: String,
    ): Observable<List<String>> {
        val stored = localStore.observeAll()
            .map {
                it.map(DocumentLocal::id)
            }
        return removeExistingPages(stored, accessToken, groupId)
    }

    /**
     * Example: the owner has [a, b, c] and ids emits [b], so [a, c] are deleted. Each new emission
     * of either source produces a new difference and a new batch run.
     */
    fun removeExistingPages(
        ids: Observable<List<String>>,
        accessToken: String,
        groupId: String,
        isOfflineDocumentsRefresh: Boolean = false,
    ): Observable<List<String>> {
        // The folder's ids are read before the given list: a document stored between the two
        // reads is then in the given list and keeps its file.
        return localStore.observeIdsByOwnerId(accessToken)
            // stored ids that are not in the given list
            .flatMap { inFolder -> ids.map { inFolder.minus(it) } }
            .flatMap {
                fetchPagesInBatches(it, accessToken, groupId, isOfflineDocumentsRefresh)
            }
            .onErrorResumeNext { it: Throwable -> if (it is NothingToDelete) Observable.just(emptyList<String>()) else Observable.error(it) }
    }

    /**
     * If a row for this id already exists, its availableOffline value is kept. If findById fails
     * for any reason, the row is built without isOffline, so the mapper's default applies. The
     * single saved row is then emitted.
     */
    fun saveDocument(
        document: Document,
        folderId: String,
        userId: String,
        userIdentity: String,
        asPin: Boolean = false,
    ): Observable<DocumentLocal> {
        return localStore.findById(document.id)
            .map {
                factory.toDocumentLocal(
                    document = document,
                    folderId = folderId,
                    thumbnailPath = DocumentPaths.getPdfPath(document.id),
                    signerEmail = userIdentity,
                    isShared = asPin,
                    containerId = userId,
                    isOffline = it.availableOffline,
                    displayName = document.documentName
                )
            }
            .onErrorResumeNext {
                Single.fromCallable {
                    factory.toDocumentLocal(
                        document = document,
                        folderId = folderId,
                        thumbnailPath = DocumentPaths.getPdfPath(document.id),
                        signerEmail = userIdentity,
                        isShared = asPin,
                        containerId = userId,
                        displayName = document.documentName
                    )
                }
            }
            .flatMapObservable { loadDocumentsFromCache(listOf(it), folderId, userId) }
            .flatMap { Observable.just(it.first()) }
    }
    /**
     * The emitted list is the input documents, collected once insert emits, not what
     * refreshConsents returned. It is emitted only after every document's jsonData has been parsed
     * as a Document and syncRouting has finished for all of them.
     */
    fun loadDocumentsFromCache(
        documents: List<DocumentLocal>,
        accessToken: String,
        filesDir: String,
    ): Observable<List<DocumentLocal>> {
        val updatedDocument = mutableListOf<DocumentLocal>()
        return cache.refreshConsents(documents)
            .flatMap { localStore.insert(it) }
            .doOnNext { updatedDocument.addAll(documents) }
            .flatMap { Observable.fromIterable(documents) }
            .map { gson.fromJson(it.jsonData, Document::class.java) }
            .flatMap { routingSyncUseCase.syncRouting(it) }
            .toList()
            .toObservable()
            .map { updatedDocument.toList() }
            .subscribeOn(Schedulers.io())
    }

    fun syncDocuments(
        pages: List<Document>,
        accessToken: String,
        userId: String,
        groupId: String,
        isOffline: Boolean = false,
    ): Observable<List<DocumentLocal>> {
        return factory.toDocumentLocalsLazily(pages, accessToken, groupId, isOffline, containerId = userId)
            .flatMap {

                loadDocumentsFromCache(it, accessToken, userId)
            }
    }

}
