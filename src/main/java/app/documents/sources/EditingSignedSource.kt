/*
 * Loads the first given document for editing after it was signed. A permission check for that
 * editor reason decides whether metadata is force-loaded. Routing is then saved, and the document
 * is synced if it was reassigned or fetched otherwise, then emitted as a one-item list.
 */
package app.documents.sources

import app.document9.DocumentSyncHandler
import app.document.draft.RoutingDetailRepository
import app.document.draft.ToolsSyncRepository
import editor.feature.EditorOpenReason
import io.reactivex.Single
import app.folders3.DocumentId
import permissions.AccessScopeSource

class EditingSignedSource(
    private val toolsService: ToolsSyncRepository,
    private val documentService: DocumentSyncHandler,
    private val accessScopeSource: AccessScopeSource,
    private val routingDetailRepository: RoutingDetailRepository,
) : ActionHandler {

    override fun execute(documents: List<DocumentId>): Single<List<DocumentId>> {
        return accessScopeSource.hasPermissions(EditorOpenReason.EDITING_OF_SIGNED)
            // the inverted check result is passed on as the sync flag
            .map { !it }
            .flatMap { sync ->
                val documentId = documents.first()
                val eid = documentId.value

                // forceLoad is true only when the permission check returned false.
                toolsService.updateMetadata(eid, forceLoad = sync)
                    .flatMap { hasReassigned ->
                        routingDetailRepository.saveRoutingForDocumentId(eid).andThen(Single.just(hasReassigned))
                    }.flatMap { hasReassigned ->
                        if (hasReassigned) {
                            documentService.syncDocumentById(documentId)
                        } else {
                            documentService.fetchDocumentById(documentId)
                        }
                    }.map { listOf(it) }
            }
    }
}
