/*
 * Handles only the first given id: loads its consent info, syncs tools for the id returned, and
 * fetches that document. It then checks for a draft of the original id before emitting the fetched
 * id as a one-item list.
 */
package app.documents.sources

import app.consent2.ConsentRepository
import app.document9.DocumentSyncHandler
import app.document.draft.ToolsSyncRepository
import io.reactivex.Single
import app.folders3.DocumentId
import app.document.mapping.DraftInviter

class ToolsFirstSource(
    private val toolsService: ToolsSyncRepository,
    private val documentService: DocumentSyncHandler,
    private val consentProvider: DraftInviter,
    private val dataSource: ConsentRepository,
) : ActionHandler {

    override fun execute(documents: List<DocumentId>): Single<List<DocumentId>> {
        val eid = documents.first().value
        return dataSource.loadConsentInfo(eid)
            .flatMap { eId -> toolsService.syncToolsForDocumentId(eId.value) }
            .flatMap { docId -> documentService.fetchDocumentById(docId!!) }
            .flatMap { id ->
                consentProvider.checkDraftExists(eid)
                    .map { id }
                    .map { listOf(it) }
            }
    }
}
