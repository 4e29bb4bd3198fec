package editor.session

import entities.PermissionEntity
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Stored editor permissions, kept per editor session.
 */
interface RecordRepository {

    fun getRecordsById(sessionId: Long): Single<List<PermissionEntity>>

    /**
     * Permissions of the editor session opened for the document [key].
     */
    fun getRecordsByKey(key: String): Single<List<PermissionEntity>>

    fun saveRecords(permissions: List<PermissionEntity>): Completable
}
