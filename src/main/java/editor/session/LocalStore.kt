package editor.session

import documents.DocumentName
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The stored editor sessions, one per document, keyed by document id; each has a type and a
 * progression (such as "IN_PROGRESS" or "COMPLETED").
 */
interface LocalStore {

    fun updateItem(docId: String, progression: String): Completable

    fun countByKey(progression: String): Single<Int>

    fun getItemsByKey(progression: String): Single<List<DocumentName>>

    /**
     * The most recently updated session.
     */
    fun getCurrent(): Single<DocumentName>

    fun hasKey(docId: String): Single<Boolean>

    fun deleteByKey(docId: String): Completable

    fun removeKey(progression: String): Completable

    fun insertItem(
        docId: String,
        updatedTimestamp: Long,
        sessionType: String,
        sessionProgression: String
    ): Completable

    fun insert(session: DocumentName): Single<Long>

    fun clear(): Completable

    fun saveSetting(docId: String, documentName: String?): Completable
}
