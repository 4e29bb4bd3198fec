/*
 * Builds a consent document from the first given id. The latest task record's name titles a new
 * template, which is verified for consent, given the source document's tools, then fetched and
 * emitted as a one-item list. Each step starts only after the previous one succeeds.
 */
package app.documents.sources

import app.document9.DocumentSyncHandler
import app.document.draft.ToolsSyncRepository
import io.reactivex.Single
import app.folders3.DocumentId
import app.document.invite.DocumentInviteGenerator
import app.editor.sync.TaskStatusFacade
import verification.ConsentVerifier

class ConsentDocumentSource(
    private val toolsService: ToolsSyncRepository,
    private val documentService: DocumentSyncHandler,
    private val taskStatusFacade: TaskStatusFacade,
    private val documentStore: DocumentInviteGenerator,
    private val consentVerifier: ConsentVerifier,
) : ActionHandler {

    override fun execute(documents: List<DocumentId>): Single<List<DocumentId>> {
        // Only the first id is used, and first() throws on an empty list.
        val eid = documents.first().value
        return taskStatusFacade
            .getLatestRecord()
            .flatMap { model ->
                val documentName = model.name ?: "Document"

                documentStore.createTemplate(documentName = documentName, sourceId = eid)
            }.flatMap { document ->
                consentVerifier.verifyConsent(document)
            }.flatMap { consentDocument ->
                toolsService.addToolsToDocument(consentDocument, eid)
            }.flatMap { consentDocumentId ->
                documentService.fetchDocumentById(consentDocumentId!!)
            }.map { listOf(it) }
    }
}
