/*
 * Renames a document group: loads its metadata once, applies the new name through an edit call
 * chosen by template status, then renames the local entity.
 */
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
    private val consentService: ConsentService,
    private val docEntityManager: DocEntityManager,
    private val documentEditApi: DocumentEditApi
) {
    /**
     * A failed fetch result throws out of rename before any edit call is sent.
     */
    suspend fun rename(groupId: String, newName: String) {
        // Waits for the first loaded metadata of the group.
        val group = consentService
            .observeUpdates(groupId, listOf(ExportFormat.METADATA), forceRefresh = false)
            .map { result -> result.getOrThrow() }
            .filterIsInstance<GroupFetchResult.Loaded>()
            .map { it.group }
            .first()

        // Templates are renamed through updateFieldValue, other groups through updateName.
        if (group.isTemplate()) {
            documentEditApi.updateFieldValue(groupId, newName)
        } else {
            documentEditApi.updateName(groupId, newName)
        }
        // Runs only after the edit call returns, so an exception there leaves the local entity's
        // name unchanged.
        docEntityManager.renameEntity(groupId, newName)
    }
}
