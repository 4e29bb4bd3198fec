package app.documents.sources

import app.consent2.ConsentRepository
import app.document9.DocumentSyncHandler
import app.document.draft.ToolsSyncRepository
import f90.z
import app.folders3.DocumentId
import app.document.mapping.DraftInviter

class ToolsFirstSource(
    private val toolsService: ToolsSyncRepository,
    private val documentService: DocumentSyncHandler,
    private val consentProvider: DraftInviter,
    private val dataSource: ConsentRepository,
) : ActionHandler {

    override fun execute(documents: List<DocumentId>): z<List<DocumentId>> {
        // Only the first id is used, so an empty list throws before any call; extra ids are
        // ignored.
        val eid = documents.first().value
        return dataSource.loadConsentInfo(eid)
            .y { eId -> toolsService.sendToolsOnly(eId) }
            .y { docId -> documentService.fetch(docId) }
            .y { id ->
                consentProvider.checkDraftExists(eid)
                    .G { id }
                    .G { listOf(it) }
            }
    }
}
