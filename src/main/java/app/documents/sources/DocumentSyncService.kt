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
import kotlinx.coroutines.rx2.rxMaybe

/**
 * Sends documents made on this device (a picked, shared or scanned file) to the server: each
 * local document is uploaded as a new document, the server's copy is stored under its new id and
 * the local record dropped (DocumentUploader.downloadDocument, whose stream goes on with the
 * stored document's later changes: its first id is taken), then the fields, tools and roles the
 * editor stored for it follow; emits the server ids in order.
 * Built by app/di6/SevenDepsServiceFactory.
 */
class DocumentSyncService(
    private val repositoryStorage: DocumentRepository,
    private val documentUploader: DocumentUploader,
    private val updateDraftSyncRepository: ToolsSyncRepository,
    private val documentSyncHandler: DocumentSyncHandler,
    private val roleRepository: RoleRepository,
    private val blueprintDocumentManager: BlueprintDocumentManager,
    private val routingDetailRepository: RoutingDetailRepository,
) : ActionHandler {

    override fun execute(documentIds: List<DocumentId>): Single<List<DocumentId>> =
        Observable.fromIterable(documentIds)
            .concatMap { id -> repositoryStorage.findById(id.value).toObservable() }
            // The name typed in the editor's name dialog is on the document's blueprint row
            // (BlueprintDocumentManager.createDocument), when one is stored.
            .concatMapSingle { found -> rxMaybe { blueprintDocumentManager.getDocument(found.id) }.map { found.copy(name = it.name) }.toSingle(found) }
            .concatMapSingle { local ->
                documentUploader.downloadDocument(local, local.localUserId.orEmpty(), local.ownerEmail.orEmpty()).firstOrError()
                    .flatMap { id -> sendMetadata(id, local.id) }
            }
            .toList()

    /**
     * The fields and tools stored under the local id [localId] (ToolsSyncRepository reads them by
     * that alias) and its roles' routing go to the server's document [id]; the signers' contacts
     * typed in Who needs to sign move from [localId] to [id] (RoleRepository.updateRole); then the
     * server's copy, file and metadata, is downloaded and stored, and applyRoutingChanges points
     * the moved contacts at the server's roles by name (DocumentSyncHandler.syncWithTypes). The
     * file is asked for too, so only this download's own result answers the request: a
     * metadata-only one could be answered by the replayed result of the upload's metadata
     * download, made before the routing, and match the contacts against that older copy.
     */
    private fun sendMetadata(id: String, localId: String): Single<DocumentId> =
        updateDraftSyncRepository.updateMetadata(id, alias = localId)
            .flatMapCompletable { routingDetailRepository.saveRoutingForDocumentId(id, localId) }
            .andThen(roleRepository.updateRole(localId, id))
            .andThen(documentSyncHandler.syncDocumentById(DocumentId(id)))
}
