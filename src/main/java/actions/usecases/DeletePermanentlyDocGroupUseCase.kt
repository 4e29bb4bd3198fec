/*
 * Deletes a document group for good: it waits for the group's metadata, picks the remote call by
 * whether the group is a template, then removes the matching local entities.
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

class DeletePermanentlyDocGroupUseCase(
    private val docGroupManager: DocumentEditApi,
    private val docEntityManager: DocEntityManager,
    private val consentService: ConsentService
) {
    suspend operator fun invoke(docGroupId: String) {
        // Failed results become null and are dropped with any other non-Loaded state, so this
        // suspends until the first Loaded group; if the flow ends without one, first() throws.
        val metadata = consentService.observeUpdates(
            docGroupId,
            listOf(ExportFormat.METADATA),
            forceRefresh = false
        ).map { it.getOrNull() }
            .filterIsInstance<GroupFetchResult.Loaded>()
            .map { it.group.isTemplate() }
            .first()
        // Templates and ordinary groups are deleted through different remote calls.
        if (metadata) {
            docGroupManager.deleteDocument(docGroupId)
        } else {
            docGroupManager.archiveDocument(docGroupId)
        }
        // Runs only after the remote call returns, so if that call throws, the local entities are
        // kept.
        docEntityManager.deleteEntities(listOf(docGroupId))
    }

}
