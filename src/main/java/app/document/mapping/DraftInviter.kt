/*
 * Restores the current user's document drafts from the server into local storage, or clears local
 * draft metadata and files when no draft applies. The public calls load the user through
 * UserRepository and then handle each document in one of two ways. One way fetches the draft's
 * tools, turns them into ToolItems through DocumentPutToolsMapper with signature and attachment
 * upload callbacks, and saves them through DocumentMetadataSaver. The other deletes the saved
 * metadata plus the draft signature and inner attachment paths from DocumentStorage. Per-document
 * streams are combined with RxListUtils.mapAndZipObservables and their results discarded, so
 * callers only see completion or an error.
 */
package app.document.mapping

import com.meltadex.app.drafts.AttachmentsMetadataNotFound
import com.meltadex.app.drafts.FieldInviteNotFoundException
import com.meltadex.app.drafts.ToolsNotFoundException
import com.meltadex.network.body.document.DocumentPutToolsBody
import com.meltadex.network.body.signature.SignatureBody
import com.meltadex.network.responses.DraftResponse
import com.meltadex.network.responses.document.Attachment
import com.meltadex.network.responses.document.Document
import app.folders3.DocumentId
import app.documents4.DocumentStorage
import app.document.element.AttachmentElementFactory
import app.document.element.ElementContainer
import app.document.element.ToolItem
import app.cache.SignFileUploader
import app.document7.FileShareManager
import app.network.api.MeltaDexApiService
import app.session2.UserRepository
import app.util2.RxListUtils
import app.util2.TextFileUtils
import io.reactivex.Observable
import io.reactivex.Single
import java.util.UUID

class DraftInviter internal constructor(
    private val documentApi: MeltaDexApiService,
    private val documentMetadataSaver: DocumentMetadataSaver,
    private val signatureApi: SignFileUploader,
    private val documentPutToolsMapper: DocumentPutToolsMapper,
    private val fileShareManager: FileShareManager,
    private val userRepository: UserRepository,
) {

    /**
     * Builds the attachment callback handed to the mapper: for a source id it fetches this
     * document's attachments, keeps the first, rewrites its ids from sourceId to targetId,
     * downloads the file and pairs the attachment with the local file path.
     */
    private fun createAttachmentUploader(documentId: String): (String, String) -> Observable<AttachmentWithFilePath> {
        return { sourceId, targetId ->
            documentApi.getAttachments(documentId, sourceId)
                .map(FirstAttachmentSelector::invoke)
                .map { attachment -> attachment.correctIds(sourceId, targetId) }
                .flatMap { attachment ->
                    val view = AttachmentElementFactory.create(
                        attachment = attachment,
                        name = documentId,
                    ).toModel()

                    fileShareManager.downloadFile(view, documentId)
                        .map { file -> AttachmentWithFilePath(attachment, file.path) }
                }
        }
    }

    /**
     * Builds the signature callback: the data is saved under targetDocumentId, but the storage
     * path always comes from the captured documentId rather than from targetDocumentId.
     */
    private fun createSignatureUploader(documentId: String): (SignatureBody, String) -> Observable<String> {
        return { body, targetDocumentId ->
            signatureApi.saveSignFile(
                targetDocumentId,
                body.data,
                DocumentStorage.getDraftSignPath(documentId),
            )
        }
    }

    private fun saveDocumentTools(
        userId: String,
        document: Document,
        toolsBody: DocumentPutToolsBody,
    ): Observable<Unit> {
        val documentId = document.id
        val signatureUpload = createSignatureUploader(documentId)
        val attachmentUpload = createAttachmentUploader(documentId)

        // The mapper drives both callbacks while converting toolsBody into ToolItems; these are
        // added to one container in list order and saved under a fresh random updateId on every
        // call.
        return documentPutToolsMapper.mapDocumentTools(toolsBody, signatureUpload, attachmentUpload, documentId)
            .map(SignatureBatchBuilder::invoke)
            .flatMap { container ->
                documentMetadataSaver.saveToolsAsync(
                    userId = userId,
                    documentId = documentId,
                    updateId = UUID.randomUUID().toString(),
                    tools = container,
                )
            }
    }

    /**
     * Clears local draft state for each id: the signature file and inner attachment path are
     * removed only after the metadata deletion emits, and the Int results are dropped.
     */
    fun inviteRecipients(documentIds: List<String>, userId: String): Observable<Unit> =
        RxListUtils.mapAndZipObservables(documentIds) { documentId ->
            documentMetadataSaver.deleteMetadataAsync(userId, documentId).doOnNext {
                val paths = DocumentStorage
                TextFileUtils.deleteFileOrDir(paths.getDraftSignPath(documentId))
                TextFileUtils.deleteFileOrDir(paths.getInnerAttachmentPath(documentId))
            }
        }
            .map(IdListConsumer::invoke)

    fun inviteDocuments(documents: List<Document>): Observable<Unit> =
        userRepository.loadUser()
            .flatMap { user ->
                RxListUtils.mapAndZipObservables(documents) { document ->
                    if (document.isDraftAvailable(user.primaryEmail)) {
                        inviteFieldRecipient(document, user.id, user.primaryEmail)
                    } else {
                        inviteRecipients(listOf(document.id), user.id)
                    }
                }
            }
            .map(ResultListConsumer::invoke)

    fun checkDraftExists(documentId: String): Single<Boolean> =
        documentApi.getDocument(documentId)
            .flatMap { document ->
                userRepository.loadUser().flatMapSingle { user ->
                    when {
                        // An available draft yields false without touching storage; otherwise the
                        // id is validated and local draft state is cleared, and the result reports
                        // whether the deletion count was non-zero.
                        document.isDraftAvailable(user.primaryEmail) ->
                            Single.just(false)
                        else ->
                            checkDraftCount(DocumentId.validate(document.id))
                    }
                }
            }
            .firstOrError()

    /**
     * Despite returning a Boolean, this deletes metadata and draft files; only the first deletion
     * result is used, so 3 gives true and 0 gives false, and a stream that completes without a
     * value errors through firstOrError.
     */
    fun checkDraftCount(documentId: String): Single<Boolean> =
        userRepository.loadUser()
            .flatMap { user -> documentMetadataSaver.deleteMetadataAsync(user.id, documentId) }
            .doOnNext {
                val paths = DocumentStorage
                TextFileUtils.deleteFileOrDir(paths.getDraftSignPath(documentId))
                TextFileUtils.deleteFileOrDir(paths.getInnerAttachmentPath(documentId))
            }
            .firstOrError()
            .map(NonZeroCheck::invoke)

    private fun inviteFieldRecipient(
        document: Document,
        userId: String,
        email: String,
    ): Observable<Unit> {
        // The lookup throws before any stream is built, so the onErrorReturn below does not catch
        // a missing invite; the exception leaves this call directly.
        val fieldInviteId = document.getFieldInvite(email)?.id
            ?: throw FieldInviteNotFoundException(email)

        return documentApi.getDraft(document.id, fieldInviteId)
            .map(ToolsExtractor::invoke)
            .flatMap { toolsBody ->
                saveDocumentTools(userId, document, toolsBody)
            }
            // Errors while restoring the draft are swallowed.
            .onErrorReturn { ErrorIgnorer(it) }
    }

    companion object {
        /**
         * Fails the stream with AttachmentsMetadataNotFound when the list is empty, which ends
         * that attachment's upload with an error.
         */
        private val FirstAttachmentSelector: (List<Attachment>) -> Attachment = { attachments ->
            attachments.firstOrNull() ?: throw AttachmentsMetadataNotFound()
        }

        private val SignatureBatchBuilder: (List<ToolItem>) -> ElementContainer = { signatureItems ->
            ElementContainer().apply {
                signatureItems.forEach { addElement(it) }
            }
        }

        /**
         * These completion-only adapters turn the zipped result lists into Unit.
         */
        private val IdListConsumer: (List<Int>) -> Unit = { }
        private val ResultListConsumer: (List<Unit>) -> Unit = { }
        private val NonZeroCheck: (Int) -> Boolean = { result -> result != 0 }
        private val ErrorIgnorer: (Throwable) -> Unit = { }

        /**
         * A null data or elements field fails the stream with ToolsNotFoundException, which
         * inviteFieldRecipient then turns into Unit.
         */
        private val ToolsExtractor: (DraftResponse) -> DocumentPutToolsBody = { response ->
            response.data?.elements ?: throw ToolsNotFoundException()
        }
    }
}
