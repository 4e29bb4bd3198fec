package app.field

import app.field.entity.FieldTemporaryEntity
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface DocumentApi {
    fun deleteDocuments(ids: List<String>): Completable
    fun fetchDocumentPages(documentId: String): Single<List<FieldTemporaryEntity>>
    /**
     * Ids and positions are passed as parallel lists, matched by index.
     */
    fun reorderPages(ids: List<String>, positions: List<Int>): Completable
    fun renameDocument(documentId: String, newName: String): Completable

    fun saveAll(vararg fields: FieldTemporaryEntity): Completable
    fun checkExists(documentId: String): Single<Boolean>
    fun checkAccess(documentId: String, userId: String): Single<Boolean>

    /**
     * Unlike the other checks, lock state comes back as an Observable rather than a Single.
     */
    fun isLocked(documentId: String): Observable<Boolean>
}
