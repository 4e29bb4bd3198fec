package app.documents.sources

import app.document.draft.RoutingDetailRepository
import app.document.draft.ToolsSyncRepository
import app.document9.DocumentSyncHandler
import app.documentsync.DocumentUploader
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.signing.role.RoleRepository
import doc.storage.BlueprintDocumentManager
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Sends documents made on this device (a picked, shared or scanned file) to the server: each
 * local document is uploaded as a new document, the server's copy is stored under its new id and
 * the local record dropped (DocumentUploader.downloadDocument, whose stream goes on with the
 * stored document's later changes: its first id is taken); emits the server ids in order.
 * Built by app/di6/SevenDepsServiceFactory.
 */
class DocumentSyncService(
    private val repositoryStorage: DocumentRepository,
    private val syncWithServer: DocumentUploader,
    updateDraftSyncRepository: ToolsSyncRepository,
    postTempCreate: DocumentSyncHandler,
    userRepository: RoleRepository,
    accessScopeSource: BlueprintDocumentManager,
    screenEditorApi: RoutingDetailRepository,
) : ActionHandler {

    override fun execute(documentIds: List<DocumentId>): Single<List<DocumentId>> =
        Observable.fromIterable(documentIds)
            .concatMap { id -> repositoryStorage.findById(id.value).toObservable() }
            .concatMapSingle { local ->
                syncWithServer.downloadDocument(local, local.localUserId.orEmpty(), local.ownerEmail.orEmpty()).firstOrError()
            }
            .map { DocumentId(it) }
            .toList()
}
