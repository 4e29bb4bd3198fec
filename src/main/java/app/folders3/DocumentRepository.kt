/*
 * Declares the document storage contract over DocumentLocal rows. Reads are RxJava streams:
 * Observable for lists, ids and counts, and Single for one-shot lookups, apart from a direct
 * getById. Writes return nothing, an Observable of Long results, or a Completable. The interface
 * holds no state and sets no call order of its own; any of that comes from the class that
 * implements it.
 */
package app.folders3

import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.app.data.entity.FolderLocal

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Interface for Document repository operations.
 */
interface DocumentRepository {
    
    fun observeAll(): Observable<List<DocumentLocal>>
    
    fun observeByFolder(folderId: String): Observable<List<DocumentLocal>>
    
    fun observeByPartialId(partialId: String): Observable<List<DocumentLocal>>

    fun observeIdsByOwnerId(userId: String): Observable<List<String>>

    /**
     * Emits only document ids, not DocumentLocal rows, filtered by owner, folder ids and statuses
     * together.
     */
    fun observeFilteredDocumentsIds(
        userId: String,
        foldersId: List<String>,
        statuses: List<String>
    ): Observable<List<String>>

    fun observeFilteredDocumentsCount(
        userId: String,
        folderIds: List<String>
    ): Observable<Int>
    
    fun observeByOwnerId(userId: String): Observable<List<DocumentLocal>>

    fun countByOwnerId(
        userId: String
    ): Observable<Int>

    fun countByFolders(
        folders: List<FolderLocal>
    ): Observable<List<Int>>
    
    /**
     * Returns the document itself rather than wrapping it in a Single as findById and findDocument
     * do.
     */
    fun getById(documentId: String): DocumentLocal
    
    fun findByIds(documentIds: List<String>): Single<List<DocumentLocal>>
    
    fun findById(documentId: String): Single<DocumentLocal>

    fun findDocument(documentId: String): Single<DocumentLocal>

    fun getDocumentsByOwner(folderId: String): Observable<List<DocumentLocal>>
    
    fun insert(documents: List<DocumentLocal>): Observable<List<Long>>
    
    /**
     * update, updateMany and delete return Unit, so callers get no stream to observe completion or
     * errors.
     */
    fun update(document: DocumentLocal)
    
    fun updateMany(documents: List<DocumentLocal>)
    
    fun delete(documents: List<DocumentLocal>)
    
    fun deleteById(documentId: String): Completable
    
    /**
     * Takes a child folder id plus a list of folder ids and returns a Completable, not an Observable, like the other
     * deletes.
     */
    fun removeInFolder(
        childFolderId: String,
        folderIds: List<String>
    ): Completable
    
    fun deleteAll(): Completable
    
    fun getUnsynced(): Observable<List<DocumentLocal>>
}
