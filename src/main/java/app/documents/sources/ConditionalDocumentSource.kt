package app.documents.sources

import app.document9.DocumentSyncHandler
import app.document.draft.DocumentGroupRecipientsUpdater
import app.document.draft.RoutingDetailRepository
import app.document.draft.ToolsSyncRepository
import f90.z
import app.folders3.DocumentId
import util.mapAndZipMaybes

class ConditionalDocumentSource(
    private val toolsService: ToolsSyncRepository,
    private val documentService: DocumentSyncHandler,
    private val signingService: DocumentGroupRecipientsUpdater,
    private val consentService: RoutingDetailRepository,
) : ActionHandler {

    override fun execute(documents: List<DocumentId>): z<List<DocumentId>> {
        return documents.mapAndZipMaybes { documentId ->
            val eid = documentId.value

            toolsService.syncTools(eid)
                .y { hasReassigned ->
                    consentService.saveRoutingWithViewers(eid).g(z.F(hasReassigned))
                }.y { hasReassigned ->
                    fetchConditionally(documentId, hasReassigned)
                }
        }.y {
            // Runs once after every id has been processed and receives the whole list, then passes
            // that list on as its result.
            signingService.createSigningRequest(it).g(z.F(it))
        }
    }

    /**
     * A reassigned document goes through fetch with its id; otherwise fetchDocumentById is called
     * with the raw value.
     */
    private fun fetchConditionally(documentId: DocumentId, hasReassigned: Boolean): z<DocumentId> {
        return if (hasReassigned) {
            documentService.fetch(documentId)
        } else {
            documentService.fetchDocumentById(documentId.value)
        }
    }
}
