/*
 * Prepares each given document: refreshes its metadata, saves routing with viewers, then loads it,
 * syncing when the metadata step reported a reassignment and only fetching otherwise.
 * mapAndZipMaybes combines the per-document results into one list, and a signing request is
 * created for that list before it is emitted.
 */
package app.documents.sources

import app.document9.DocumentSyncHandler
import app.document.draft.DocumentGroupRecipientsUpdater
import app.document.draft.RoutingDetailRepository
import app.document.draft.ToolsSyncRepository
import io.reactivex.Single
import app.folders3.DocumentId
import app.util2.mapAndZipMaybes

class ConditionalDocumentSource(
    private val toolsService: ToolsSyncRepository,
    private val documentService: DocumentSyncHandler,
    private val documentGroupRecipientsUpdater: DocumentGroupRecipientsUpdater,
    private val routingDetailRepository: RoutingDetailRepository,
) : ActionHandler {

    override fun execute(documents: List<DocumentId>): Single<List<DocumentId>> {
        return documents.mapAndZipMaybes { documentId ->
            val eid = documentId.value

            toolsService.updateMetadata(eid)
                .flatMap { hasReassigned ->
                    routingDetailRepository.saveRoutingWithViewers(eid).andThen(Single.just(hasReassigned))
                }.flatMap { hasReassigned ->
                    fetchConditionally(documentId, hasReassigned)
                }
        }.flatMap {
            documentGroupRecipientsUpdater.createSigningRequest(it).andThen(Single.just(it))
        }
    }

    private fun fetchConditionally(documentId: DocumentId, hasReassigned: Boolean): Single<DocumentId> {
        // True means a full sync, false a plain fetch.
        return if (hasReassigned) {
            documentService.syncDocumentById(documentId)
        } else {
            documentService.fetchDocumentById(documentId)
        }
    }
}
