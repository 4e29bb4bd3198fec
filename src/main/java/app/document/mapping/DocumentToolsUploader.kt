package app.document.mapping

import app.network.api.MeltaDexApiService
import cache.DraftCache
import com.meltadex.app.drafts.AttachmentsMetadataNotFound
import com.meltadex.app.drafts.ToolsNotFoundException
import com.meltadex.network.body.document.DocumentPutToolsBody
import com.meltadex.network.body.signature.SignatureBody
import app.documents4.DocumentStorage
import app.document.downloader.FileStore
import app.document.element.ElementContainer
import f90.s
import jb0.a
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
     * Blocks the calling coroutine until the whole chain finishes; any error in it is thrown here.
     */
    override suspend fun save(documentId: String, filePath: String) {
        userRepository
            .loadUserWithDefault()
            .M {
                uploadDocumentTools(documentId, filePath, it.id)
            }
            .L()
            .a()
    }

    private fun uploadDocumentTools(
        documentId: String,
        filePath: String,
        userId: String,
    ): s<Unit> {
        return documentApi.getDraft(documentId, filePath)
            .h0 {
                // A draft without elements fails the chain with ToolsNotFoundException instead of
                // saving empty tools.
                return@h0 it.data?.elements ?: throw ToolsNotFoundException()
            }
            .M {
                return@M putTools(userId, documentId, it)
            }
    }

    private fun putTools(
        userId: String,
        documentId: String,
        tools: DocumentPutToolsBody,
    ): s<Unit> {
        // Signatures and attachments referenced by the tools are fetched through the loaders built
        // for this document.
        return putToolsRepository.mapDocumentTools(
            putDocumentToolsBody = tools,
            signatureLoader = createSignatureUploader(documentId),
            attachmentLoader = createAttachmentLoader(documentId),
            documentId = documentId,
        )
        .h0 {
            // Mapped elements go into a fresh container in the order the mapper emitted them.
            return@h0 ElementContainer().apply {
                it.forEach {
                    addElement(it)
                }
            }
        }
        .M { localTools ->
            metadataStore.saveToolsAsync(userId, documentId, UUID.randomUUID().toString(), localTools)
        }
    }

    private fun createAttachmentLoader(documentId: String): (String, String) -> s<AttachmentBodyAndFilePath> {
        return { attachmentId: String, roleId: String ->
            documentApi
                .getAttachments(documentId, attachmentId)
                .h0 {
                    // Only the first attachment returned is used; an empty list fails with
                    // AttachmentsMetadataNotFound.
                    return@h0 it.firstOrNull() ?: throw AttachmentsMetadataNotFound()
                }
                .h0 {
                    return@h0 it.correctIds(attachmentId, roleId)
                }
                .h0 {
                    // The file path is left empty here.
                    return@h0 AttachmentBodyAndFilePath(it, "")
                }
        }
    }

    private fun createSignatureUploader(documentId: String): (SignatureBody, String) -> s<String> {
        return { signatureBody: SignatureBody, signatureId: String ->
            draftApi.upload(signatureId, signatureBody.data, DocumentStorage.paths.getPath(documentId))
        }
    }
}
