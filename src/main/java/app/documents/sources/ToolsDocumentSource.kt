package app.documents.sources

import app.consent2.ConsentRepository
import app.document9.DocumentSyncHandler
import app.document.draft.ToolsSyncRepository
import f90.z
import app.folders3.DocumentId
import util.mapAndZipMaybes

class ToolsDocumentSource(
    private val toolsService: ToolsSyncRepository,
    private val documentService: DocumentSyncHandler,
    private val dataSource: ConsentRepository,
) : ActionHandler {

    /**
     * Each id runs its own chain, and the per-id results are combined into one list by
     * mapAndZipMaybes.
     */
    override fun execute(documents: List<DocumentId>): z<List<DocumentId>> {
        return documents.mapAndZipMaybes { documentId ->
            val eid = documentId.value
            // Consent info is loaded before tools are sent, so sending waits on the id that lookup
            // returns.
            dataSource.loadConsentInfo(eid)
                .y { eId -> toolsService.sendToolsOnly(eId) }
                .y { docId -> documentService.fetch(docId) }
        }
    }
}
