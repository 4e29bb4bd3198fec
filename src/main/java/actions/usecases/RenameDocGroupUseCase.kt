package actions.usecases

import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.GroupFetchResult
import app.docgroup.DocEntityManager
import app.folder.DocumentEditApi
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class RenameDocGroupUseCase(
    private val documentsApi: ConsentService,
    private val groupRepository: DocEntityManager,
    private val syncService: DocumentEditApi
) {
    suspend fun rename(groupId: String, newName: String) {
        // Waits for the first loaded metadata of the group.
        val group = documentsApi
            .observeUpdates(groupId, listOf(ExportFormat.METADATA), forceRefresh = false)
            .map { result -> result.getOrThrow() }
            .filterIsInstance<GroupFetchResult.Loaded>()
            .map { it.group }
            .first()

        // Templates are renamed through updateFieldValue, other groups through updateName.
        if (group.isTemplate()) {
            syncService.updateFieldValue(groupId, newName)
        } else {
            syncService.updateName(groupId, newName)
        }
        // The local name changes only after the remote rename returns; a thrown error leaves it
        // unchanged.
        groupRepository.renameEntity(groupId, newName)
    }
}
