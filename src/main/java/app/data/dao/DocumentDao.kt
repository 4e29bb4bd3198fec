/*
 * Declares the persistence operations for documents, keyed by user, folder and id. Reads come back
 * as RxJava Singles, and three deletes return Completables that do nothing until subscribed.
 * insertAll, update, deleteAll and the remaining deletes return plain values, so they finish
 * before the call returns.
 */
package app.data.dao

import androidx.sqlite.db.SupportSQLiteQuery
import com.meltadex.app.data.entity.DocumentLocal
import io.reactivex.Completable
import io.reactivex.Single

interface DocumentDao {

    fun observeById(id: String): Single<DocumentLocal>

    /**
     * Two separate exclusion lists are taken, one for ids and one named for JSON ids. The result
     * holds only ids, not full documents.
     */
    fun observeIdsByFolderUserExcludingJson(
        folderId: String,
        userId: String,
        excludedIds: List<String>,
        excludedJsonIds: List<String>
    ): Single<List<String>>

    fun observeByIds(ids: List<String>): Single<List<DocumentLocal>>

    fun insertAll(documents: List<DocumentLocal>): List<Long>

    fun update(document: DocumentLocal)

    fun deleteAll(documents: List<DocumentLocal>): Int

    fun observeByUser(userId: String): Single<List<DocumentLocal>>

    fun observeOfflineByUser(userId: String, isOffline: Boolean): Single<List<DocumentLocal>>

    fun observeByFolderUserOfflineStatus(
        folderId: String,
        userId: String,
        isOffline: Boolean,
        status: String
    ): Single<List<DocumentLocal>>

    fun deleteFolderExceptBlueprint(folderId: String): Completable

    fun observeIdsByFolderAndUser(folderId: String, userId: String): Single<List<String>>

    fun observeByFolderAndUser(folderId: String, userId: String): Single<List<DocumentLocal>>

    /**
     * The caller builds the whole query, including its SQL and bound arguments.
     */
    fun observeByQuery(query: SupportSQLiteQuery): Single<List<DocumentLocal>>

    fun deleteInFolderExceptBlueprint(folderId: String, userId: String, ids: List<String>): Completable

    fun deleteInFolderByUserAndIds(folderId: String, userId: String, ids: List<String>): Int

    fun deleteByFolderId(folderId: String): Int

    fun deleteBlueprintsByUserLocalId(userId: String): Completable
}
