/*
 * Declares document operations, each returning an RxJava Observable: removal, loading, search,
 * starring, saving, fetching and updating.
 */
package app.documents3

import app.folders3.DocumentId
import app.sync.FilesDownloadingMode
import app.folder2.SortSettings
import io.reactivex.Observable

// Operații pe documentele unui utilizator
interface AppLifecycle {

    /**
     * Each operation acts on the given userId and returns its result as an Observable.
     */
    fun removeDocuments(folderId: String, documentIds: List<DocumentId>): Observable<Unit>

    /**
     * Takes an index and a limit along with the mode and sort settings. searchDocuments takes a
     * search value in place of sort settings.
     */
    fun loadDocuments(
        folderId: String,
        filesMode: FilesDownloadingMode,
        sortSettings: SortSettings,
        index: Int,
        limit: Int
    ): Observable<List<DocumentModel>>

    fun searchDocuments(
        folderId: String,
        filesMode: FilesDownloadingMode,
        value: String,
        index: Int,
        limit: Int
    ): Observable<List<DocumentModel>>

    fun setDocumentStarred(documentId: String, folderId: String, starred: Boolean): Observable<Unit>

    /**
     * The four operations above take folder or document ids. This one and the two below take a
     * userId.
     */
    fun saveDocumentItems(userId: String, documents: List<DocumentModel>): Observable<Unit>

    fun fetchDocuments(
        userId: String,
        order: FilesDownloadingMode,
        sort: SortSettings,
        kind: Int,
        limit: Int
    ): Observable<List<DocumentModel>>

    fun updateDocuments(userId: String, documents: List<DocumentModel>): Observable<Unit>
}
