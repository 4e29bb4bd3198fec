/*
 * Pulls a document's draft elements from the remote API, converts them into local tools and stores
 * them through DocumentMetadataSaver. save resolves the user id first, then uploadDocumentTools
 * fetches the draft and passes its elements to putTools. putTools hands the body to the mapper
 * together with two callbacks: one saves signature data through the sign-file uploader, and one
 * fetches attachment metadata. The mapped elements are gathered into an ElementContainer and saved
 * under a fresh random update id.
 */
package app.document.mapping

import app.network.api.MeltaDexApiService
import app.cache.SignFileUploader as DraftCache
import com.meltadex.app.drafts.AttachmentsMetadataNotFound
import com.meltadex.app.drafts.ToolsNotFoundException
import com.meltadex.network.body.document.DocumentPutToolsBody
import com.meltadex.network.body.signature.SignatureBody
import app.documents4.DocumentStorage
import app.document.downloader.FileStore
import app.document.element.ElementContainer
import io.reactivex.Observable
import kotlinx.coroutines.rx2.await
import app.session2.UserRepository
import java.util.UUID

class DocumentToolsUploader(
    private val documentApi: MeltaDexApiService,
    private val draftApi: DraftCache,
    private val metadataStore: DocumentMetadataSaver,
    private val putToolsRepository: DocumentPutToolsMapper,
    private val userRepository: UserRepository,
) : FileStore {

    /**
     * Suspends until the first result arrives; an empty stream or any upstream error is thrown
     * from this call.
     */
    override suspend fun save(documentId: String, filePath: String) {
        userRepository
            .loadUserWithDefault()
            .flatMap {
                uploadDocumentTools(documentId, filePath, it.id)
            }
            .firstOrError()
            .await()
    }

    private fun uploadDocumentTools(
        documentId: String,
        filePath: String,
        userId: String,
    ): Observable<Unit> {
        return documentApi.getDraft(documentId, filePath)
            .map {
                // A draft without data or elements becomes a ToolsNotFoundException, which ends
                // the chain before anything is stored.
                return@map it.data?.elements ?: throw ToolsNotFoundException()
            }
            .flatMap {
                return@flatMap putTools(userId, documentId, it)
            }
    }

    private fun putTools(
        userId: String,
        documentId: String,
        tools: DocumentPutToolsBody,
    ): Observable<Unit> {
        return putToolsRepository.mapDocumentTools(
            body = tools,
            signatureFunction = createSignatureUploader(documentId),
            attachmentFunction = createAttachmentLoader(documentId),
            baseName = documentId,
        )
        .map {
            // Elements are added in the order the mapper emits them, so the container keeps that
            // order.
            return@map ElementContainer().apply {
                it.forEach {
                    addElement(it)
                }
            }
        }
        .flatMap { localTools ->
            metadataStore.saveToolsAsync(userId, documentId, UUID.randomUUID().toString(), localTools)
        }
    }

    /**
     * The returned function takes an attachment id and a role id and emits the matching attachment
     * wrapped with a file path.
     */
    private fun createAttachmentLoader(documentId: String): (String, String) -> Observable<AttachmentWithFilePath> {
        return { attachmentId: String, roleId: String ->
            documentApi
                .getAttachments(documentId, attachmentId)
                .map {
                    // Only the first attachment in the response is used; an empty list fails with
                    // AttachmentsMetadataNotFound.
                    return@map it.firstOrNull() ?: throw AttachmentsMetadataNotFound()
                }
                .map {
                    return@map it.correctIds(attachmentId, roleId)
                }
                .map {
                    return@map AttachmentWithFilePath(it, "")
                }
        }
    }

    private fun createSignatureUploader(documentId: String): (SignatureBody, String) -> Observable<String> {
        // Signature data is saved under the signature id at this document's draft sign path, and
        // the resulting string is emitted to the mapper.
        return { signatureBody: SignatureBody, signatureId: String ->
            draftApi.saveSignFile(signatureId, signatureBody.data, DocumentStorage.getDraftSignPath(documentId))
        }
    }
}
