/*
 * Moves a document group to another folder: loads the group's metadata once, sends an edit call
 * chosen by template status, then moves the local entity from the recorded parent folder to the
 * target.
 */
package actions.usecases

import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.GroupFetchResult
import app.docgroup.DocEntityManager
import app.document8.DocumentListItem
import app.folder.DocumentEditApi
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class MoveDocGroupUseCase(
    private val consentService: ConsentService,
    private val docEntityManager: DocEntityManager,
    private val documentEditApi: DocumentEditApi,
) {
    // Waits for the first loaded metadata of the group.
    private suspend fun loadGroup(groupId: String): DocumentListItem.DocumentGroup {
        // getOrThrow rethrows a failed result, other results that are not Loaded are skipped, and
        // first stops collecting at the first Loaded group.
        return consentService
            .observeUpdates(groupId, listOf(ExportFormat.METADATA), forceRefresh = false)
            .map { result -> result.getOrThrow() }
            .filterIsInstance<GroupFetchResult.Loaded>()
            .map { it.group }
            .first()
    }

    private suspend fun saveGroup(groupId: String, oldFolderId: String, newFolderId: String) {
        docEntityManager.moveEntities(listOf(groupId), oldFolderId, newFolderId)
    }

    suspend fun move(groupId: String, folderId: String) {
        val group = loadGroup(groupId)

        if (group.isTemplate()) {
            documentEditApi.updateSubject(groupId, folderId)
        } else {
            documentEditApi.updateReminder(groupId, folderId)
        }
        // parentFolderId comes from metadata read before the edit call, so it names the folder the
        // group is leaving.
        saveGroup(groupId, group.parentFolderId, folderId)
    }

}
