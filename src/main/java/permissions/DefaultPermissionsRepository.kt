/*
 * Stores and reads editor open reasons as permission entities through a record repository.
 * fetchPermissions gets the latest record from the task status facade, loads its entities by
 * recordId, and turns each permissionName back into an enum constant. hasPermissions tests the
 * requested reasons against that list. savePermissions writes one entity per reason, using the
 * enum name that the mapping reverses.
 */
package permissions

import editor.feature.EditorOpenReason
import entities.PermissionEntity
import io.reactivex.Completable
import io.reactivex.Single
import editor.session.RecordRepository
import app.editor.sync.TaskStatusFacade
import java.util.EnumSet

class DefaultPermissionsRepository(
    private val recordRepository: RecordRepository, private val taskStatusFacade: TaskStatusFacade
) : ActionSetTransformer {

    private fun mapToPermissions(list: List<PermissionEntity>): List<EditorOpenReason> =
        list.map { EditorOpenReason.valueOf(it.permissionName) }

    override fun hasPermissions(vararg opts: EditorOpenReason): Single<Boolean> {
        return fetchPermissions().map {
            when (opts.size) {
                // Asking for no reasons gives true, even when nothing is stored.
                0 -> true
                1 -> it.contains(opts[0])
                // EnumSet.copyOf needs a non-empty list
                else -> it.isNotEmpty() && EnumSet.copyOf(it).containsAll(opts.toList())
            }
        }
    }

    override fun fetchPermissions(): Single<List<EditorOpenReason>> {
        return taskStatusFacade.getLatestRecord()
            .flatMap { recordRepository.getRecordsById(it.recordId) }
            .map { mapToPermissions(it) }
    }


    override fun fetchPermissionsFor(key: String): Single<List<EditorOpenReason>> {
        return recordRepository.getRecordsByKey(key).map {
            mapToPermissions(it)
        }
    }

    override fun savePermissions(perms: List<EditorOpenReason>, documentId: Long): Completable {
        val data = perms.map {
            PermissionEntity(
                documentId = documentId,
                permissionName = it.name
            )
        }
        return recordRepository.saveRecords(data)
    }
}
