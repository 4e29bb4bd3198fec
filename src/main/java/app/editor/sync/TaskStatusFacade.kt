/*
 * A thin wrapper over LocalStore that fixes the status strings COMPLETED, IN_PROGRESS and UPDATED,
 * so callers pass only ids, keys or timestamps. Each method returns the store's Rx result
 * unchanged, which leaves subscription and threading to the caller.
 */
package app.editor.sync

import documents.DocumentName
import editor.session.LocalStore
import io.reactivex.Single
import io.reactivex.Completable

class TaskStatusFacade(private val client: LocalStore) {

    fun markCompleted(id: String): Completable {
        return client.updateItem(id, "COMPLETED")
    }

    fun countCompleted(): Single<Int> {
        return client.countByKey("COMPLETED")
    }

    fun getCompletedRecords(): Single<List<DocumentName>> {
        return client.getItemsByKey("COMPLETED")
    }

    fun getLatestRecord(): Single<DocumentName> {
        return client.getCurrent()
    }

    fun existsFor(id: String): Single<Boolean> {
        return client.hasKey(id)
    }

    fun removeById(id: String): Completable {
        return client.deleteByKey(id)
    }

    /**
     * Passes the IN_PROGRESS string to removeKey, and no item id is involved.
     */
    fun markAllInProgress(): Completable {
        return client.removeKey("IN_PROGRESS")
    }

    fun updateProgress(key: String, timestamp: Long): Completable {
        // Passes the key and timestamp along with the fixed UPDATED and IN_PROGRESS strings.
        return client.insertItem(key, timestamp, "UPDATED", "IN_PROGRESS")
    }

    fun getTimestamp(documentName: DocumentName): Single<Long> {
        return client.insert(documentName)
    }

    fun clearAll(): Completable {
        return client.clear()
    }

    /**
     * A null value is handed to saveSetting as it is.
     */
    fun saveResult(key: String, value: String?): Completable {
        return client.saveSetting(key, value)
    }
}
