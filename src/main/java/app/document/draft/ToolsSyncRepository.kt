/*
 * Each public method loads a tools body from the DraftToolsLoader, uploads any attachments that
 * lack a server-generated file name, puts the uploaded copies back into the body, then sends the
 * body to a MeltaDexApiService endpoint. The whole sequence is one chain of Single steps, so
 * nothing runs until it is subscribed to, and a failed load, upload or update fails the entire
 * result. Uploads are merged and subscribed on the io scheduler, so several can be in flight at
 * once.
 */
package app.document.draft

import app.folders3.DocumentId
import app.network.api.MeltaDexApiService
import app.util2.TextFileUtils
import com.meltadex.network.body.document.metadata.tools.AttachmentToolBody
import com.meltadex.network.responses.document.Document
import io.reactivex.Single
import java.util.UUID

/**
 * Coordinates draft tools loading with remote sync operations.
 */
class ToolsSyncRepository(
    private val documentApi: MeltaDexApiService,
    private val toolsSource: DraftToolsLoader,
) {
    /**
     * Result order is not input order: the already-synced attachments come first, then the
     * uploaded ones in the order their uploads finish, because Single.merge emits by completion.
     */
    private fun uploadAttachmentTools(
        documentId: String,
        attachments: List<AttachmentToolBody>,
        deleteDeviceFile: Boolean = true,
    ): Single<List<AttachmentToolBody>> = when {
        // An empty list short-circuits with no API calls.
        attachments.isEmpty() -> Single.just(attachments)
        else -> {
            // Only attachments that have no server-generated file name yet are uploaded
            val uploads = attachments
                .filter { it.fileNameGeneratedByServer.isNullOrBlank() }
                .takeIf { it.isNotEmpty() }
                ?.map { attachment ->
                    documentApi.uploadAttachmentTool(documentId, attachment).map { response ->
                        val toolId = response.id ?: UUID.randomUUID().toString()
                        // The response id is used for the first two arguments of the copy; if the
                        // response has no id, a random UUID is used in its place.
                        attachment.copy(
                            toolId,
                            toolId,
                        )
                    }
                        .doOnSuccess {
                            // The local file is deleted only after that upload succeeds, so a
                            // failed upload keeps the file on the device.
                            if (deleteDeviceFile) {
                                TextFileUtils.deleteFileOrDir(it.deviceFilePath)
                            }
                        }
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                }
            // If no attachment needed uploading, the input list is returned unchanged; otherwise
            // the already-synced attachments are emitted together with the uploaded ones.
            uploads?.let { pending ->
                Single.merge(pending).toList().map { uploaded ->
                    attachments.filterNot { synced -> synced.fileNameGeneratedByServer.isNullOrBlank() } + uploaded
                }
            } ?: Single.just(attachments)
        }
    }

    /**
     * inviteId defaults to the document's own id. The returned id is built from the response's
     * documentId and is null when validation of it yields null.
     */
    fun addToolsToDocument(
        document: Document,
        inviteId: String = document.id,
    ): Single<DocumentId?> {
        return toolsSource.loadToolsForInvite(document, inviteId)
            .flatMap { body ->
                uploadAttachmentTools(
                    DocumentId.validate(document.id),
                    body.attachments,
                ).map { updatedAttachments -> body.copy(attachments = updatedAttachments) }
            }
            .flatMap { body ->
                documentApi.updateDocumentTools(document.id, body)
            }
            .map { response -> DocumentId.validate(response.documentId)?.let(DocumentId::of) }
    }

    /**
     * Drafts are uploaded with deleteDeviceFile set to false, so their local attachment files stay
     * on the device.
     */
    fun updateDocumentTools(document: Document, useDraft: Boolean): Single<DocumentId?> {
        return toolsSource.loadDraft(document, useDraft)
            .flatMap { draft ->
                uploadAttachmentTools(
                    DocumentId.validate(document.id),
                    draft.toolsBody.attachments,
                    false,
                ).map { updatedAttachments ->
                    draft.copy(toolsBody = draft.toolsBody.copy(attachments = updatedAttachments))
                }
            }
            .flatMap { draft ->
                documentApi.updateFieldInviteDraft(document.id, draft.inviteId, draft.toolsBody)
            }
            .map {
                // The result is derived from the input document's id, not from anything in the
                // server response.
                DocumentId.validate(document.id)?.let(DocumentId::of)
            }
    }

    /**
     * The raw documentId is used for the upload and the update without validation.
     */
    fun syncToolsForDocumentId(documentId: String): Single<DocumentId?> {
        return toolsSource.loadTools(documentId)
            .flatMap { toolsRequest ->
                uploadAttachmentTools(documentId, toolsRequest.attachments).map { updatedAttachments ->
                    toolsRequest.copy(
                        attachments = updatedAttachments,
                    )
                }
            }
            .flatMap { updatedToolsRequest ->
                documentApi.updateDocumentTools(documentId, updatedToolsRequest)
            }
            .map {
                // Once the update succeeds, the result is always the id that was passed in.
                DocumentId.of(documentId)
            }
    }

    /**
     * alias replaces documentId only for loading the metadata. The upload and the metadata update
     * always use documentId. The Boolean result comes from the response's areToolsWereAdded.
     */
    fun updateMetadata(
        documentId: String,
        alias: String? = null,
        forceLoad: Boolean = true,
    ): Single<Boolean> {
        return toolsSource.loadMetadata(alias ?: documentId, forceLoad)
            .flatMap { body ->
                uploadAttachmentTools(documentId, body.attachments).map { updatedAttachments ->
                    body.copy(attachments = updatedAttachments)
                }
            }
            .flatMap { body ->
                documentApi.updateDocumentMetadata(documentId, body)
            }
            .map { metadataResponse -> metadataResponse.areToolsWereAdded() }
    }
}
