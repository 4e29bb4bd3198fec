package permissions

import editor.feature.EditorOpenReason
import entities.PermissionEntity
import f90.b_2
import f90.z
import editor.session.RecordRepository
import app.editor.sync.TaskStatusFacade
import java.util.EnumSet

class DefaultPermissionsRepository(
    private val remoteApi: RecordRepository, private val localSource: TaskStatusFacade
) : ActionSetTransformer {

    private fun mapToPermissions(list: List<PermissionEntity>): List<EditorOpenReason> =
        list.map { EditorOpenReason.valueOf(it.permissionName) }

    override fun hasPermissions(vararg opts: EditorOpenReason): z<Boolean> {
        return fetchPermissions().G {
            when (opts.size) {
                0 -> true
                1 -> it.contains(opts[0])
                // EnumSet.copyOf needs a non-empty list
                else -> it.isNotEmpty() && EnumSet.copyOf(it).containsAll(opts.toList())
            }
        }
    }

    override fun fetchPermissions(): z<List<EditorOpenReason>> {
        return localSource.latestDocumentName()
            .y { remoteApi.getRecordsById(it.recordId) }
            .G { mapToPermissions(it) }
    }


    override fun fetchPermissionsFor(key: String): z<List<EditorOpenReason>> {
        return remoteApi.getRecordsByKey(key).G {
            mapToPermissions(it)
        }
    }

    override fun savePermissions(perms: List<EditorOpenReason>, documentId: Long): b_2 {
        val data = perms.map {
            PermissionEntity(
                documentId = documentId,
                permissionName = it.name
            )
        }
        return remoteApi.saveRecords(data)
    }
}
