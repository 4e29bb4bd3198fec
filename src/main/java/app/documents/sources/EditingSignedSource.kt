package app.documents.sources

import app.document9.DocumentSyncHandler
import app.document.draft.RoutingDetailRepository
import app.document.draft.ToolsSyncRepository
import editor.feature.EditorOpenReason
import f90.z
import app.folders3.DocumentId
import ui.AccessScopeSource

class EditingSignedSource(
    private val toolsService: ToolsSyncRepository,
    private val documentService: DocumentSyncHandler,
    private val editingFlags: AccessScopeSource,
    private val consentService: RoutingDetailRepository,
) : ActionHandler {

    override fun execute(documents: List<DocumentId>): z<List<DocumentId>> {
        // The access check decides whether syncTools runs with its flag set, and runs before any
        // document work.
        return editingFlags.check(EditorOpenReason.EDITING_OF_SIGNED)
            // the inverted check result is passed on as the sync flag
            .G { !it }
            .y { sync ->
                val documentId = documents.first()
                val eid = documentId.value

                toolsService.syncTools(eid, flag = sync)
                    .y { hasReassigned ->
                        consentService.saveRouting(eid).g(z.F(hasReassigned))
                    }.y { hasReassigned ->
                        if (hasReassigned) {
                            documentService.fetch(documentId)
                        } else {
                            documentService.fetchDocumentById(documentId.value)
                        }
                    }.G { listOf(it) }
            }
    }
}
