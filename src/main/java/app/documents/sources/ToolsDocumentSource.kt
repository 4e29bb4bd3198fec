/*
 * For each given id, loads its consent info, syncs tools for the id that info returns, and fetches
 * the resulting document. mapAndZipMaybes gathers the per-id results into the emitted list.
 */
package app.documents.sources

import app.consent2.ConsentRepository
import app.document9.DocumentSyncHandler
import app.document.draft.ToolsSyncRepository
import io.reactivex.Single
import app.folders3.DocumentId
import app.util2.mapAndZipMaybes

class ToolsDocumentSource(
    private val toolsService: ToolsSyncRepository,
    private val documentService: DocumentSyncHandler,
    private val dataSource: ConsentRepository,
) : ActionHandler {

    override fun execute(documents: List<DocumentId>): Single<List<DocumentId>> {
        return documents.mapAndZipMaybes { documentId ->
            val eid = documentId.value
            dataSource.loadConsentInfo(eid)
                .flatMap { eId -> toolsService.syncToolsForDocumentId(eId.value) }
                .flatMap { docId -> documentService.fetchDocumentById(docId!!) }
        }
    }
}
