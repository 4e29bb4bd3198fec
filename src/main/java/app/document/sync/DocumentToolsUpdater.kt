/*
 * Creates a document from a template, pushes its tool data to the server and then runs follow-up
 * steps on the resulting document id. updateDocument creates the template and attaches consent. It
 * rewrites each tool's fieldId to the matching template field's fieldRequestId and uploads
 * attachments that have no server file name. It then sends the tools and fetches the document by
 * the id in the response. After that, depending on the title and attachment name arguments, it
 * moves or deletes the document for an owner and sends an email. Every step is chained with
 * flatMap, so any failing step fails the returned Single.
 */
package app.document.sync

import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.body.document.metadata.tools.AttachmentToolBody
import com.meltadex.network.body.document.metadata.tools.ToolBody
import com.meltadex.network.body.document.metadata.tools.ToolsBody
import com.meltadex.network.responses.document.Attachment
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.DocumentUpdateResponse
import com.meltadex.network.responses.document.fields.FieldMetadata
import app.abtest.SdlSyncConfig
import consent.ConsentVerifier
import app.document.invite.DocumentInviteGenerator
import app.document9.DocumentSyncHandler
import app.documents3.AppLifecycle
import app.folders3.DocumentId
import app.folders3.DocumentIdLists
import app.folders3.FolderTypes
import app.network.api.MeltaDexApiService
import app.sync.SyncRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class DocumentToolsUpdater(
    private val api: MeltaDexApiService,
    private val syncRepository: SyncRepository,
    private val documentInviteGenerator: DocumentInviteGenerator,
    private val documentFetcher: DocumentSyncHandler,
    private val userPreferences: AppLifecycle,
    private val consentVerifier: ConsentVerifier,
) {
    /**
     * Replaces each tool's `fieldId` with the `fieldRequestId` of the document field
     * whose `template_field_id` (or `id`, when there is none) matches it.
     */
    private fun <T : ToolBody> List<T>.mergeFieldRequestIds(
        idsMap: Map<String, FieldMetadata>,
    ): List<T> {
        // The cast back to T is unchecked. A tool whose fieldId has no entry, or whose matched
        // field has no fieldRequestId, is returned unchanged.
        @Suppress("UNCHECKED_CAST")
        return map { tool -> idsMap[tool.fieldId]?.fieldRequestId?.let { tool.copy(fieldId = it) as T } ?: tool }
    }

    private fun Document.remapToolFields(body: ToolsBody): ToolsBody {
        // Fields are keyed by templateFieldId, falling back to id. With duplicate keys,
        // associateBy keeps the last field. A null field list gives an empty map, so no tool
        // changes.
        val idsMap = fields?.associateBy { it.templateFieldId ?: it.id } ?: emptyMap()

        // Only the five tool lists are remapped; timestamp is carried over as is.
        return ToolsBody(
            attachments = body.attachments.mergeFieldRequestIds(idsMap),
            checkmarks = body.checkmarks.mergeFieldRequestIds(idsMap),
            radioGroups = body.radioGroups.mergeFieldRequestIds(idsMap),
            signatures = body.signatures.mergeFieldRequestIds(idsMap),
            texts = body.texts.mergeFieldRequestIds(idsMap),
            timestamp = body.timestamp,
        )
    }

    private fun uploadUnnamedAttachments(documentId: DocumentId, attachments: List<AttachmentToolBody>): Single<List<AttachmentToolBody>> {
        // Only attachments with no server file name are uploaded; if there are none, the result is
        // the input.
        if (attachments.isEmpty()) return Single.just(attachments)
        // If every attachment already has a server file name, takeUnless yields null and the input
        // list is returned without any upload.
        val singlesList = attachments
            .filter { it.fileNameGeneratedByServer.isNullOrBlank() }
            .takeUnless { it.isEmpty() }
            ?.map { tool -> api.uploadAttachmentTool(documentId.value, tool).map(AttachmentIdAssigner(tool)).subscribeOn(Schedulers.io()) }
            ?: return Single.just(attachments)

        // The already-synced attachments come first, then the uploaded ones; merge emits in
        // completion order, so the uploaded ones may not follow the input order.
        return Single.merge(singlesList).toList()
            .map { uploaded -> attachments.filterNot { it.fileNameGeneratedByServer.isNullOrBlank() } + uploaded }
    }

    private class ConstantIdMapper(
        private val id: DocumentId,
    ) : (Unit) -> DocumentId {
        override fun invoke(value: Unit): DocumentId = id
    }

    private class AttachmentIdAssigner(private val body: AttachmentToolBody) : (Attachment) -> AttachmentToolBody {
        override fun invoke(fileMeta: Attachment): AttachmentToolBody {
            // When the server returns no id, a random UUID is used so the tool still carries an
            // id. The same value goes into both of copy's first two positional arguments.
            val toolId = fileMeta.id ?: UUID.randomUUID().toString()
            return body.copy(toolId, toolId)
        }
    }

    private fun fetchDocumentState(
        documentId: DocumentId,
        ownerEmail: String?,
    ): Single<DocumentId> {
        // A null ownerEmail skips this step and passes the id through unchanged.
        if (ownerEmail == null) return Single.just(documentId)
        // With SdlSyncConfig enabled the document is moved to the owner's folder and the move is
        // reported; otherwise it is deleted from the owner's syncRepository folder.
        if (SdlSyncConfig.isEnabled()) {
            return syncRepository
                .moveDocumentsToFolder(ownerEmail, listOf(documentId.value))
                .flatMap { userPreferences.removeDocuments(FolderTypes.getDocumentsFolderName(), DocumentIdLists.toDocumentIds(listOf(documentId.value))) }
                .firstOrError()
                .map(ConstantIdMapper(documentId))
        }

        // The delete completes without a value, so andThen re-emits the same id once it succeeds.
        return syncRepository
            .deleteOwnedDocuments(FolderTypes.getDocumentsFolderName(), ownerEmail, listOf(documentId.value))
            .andThen(Single.just(documentId))
    }

    private fun fetchAttachmentByName(
        documentId: DocumentId,
        attachmentName: String?,
    ): Single<DocumentId> {
        // A null or blank attachmentName skips the email step entirely.
        if (attachmentName.isNullOrBlank()) return Single.just(documentId)

        val new = syncRepository
            .findDocumentLocal(documentId)
            .flatMap(AttachmentFetchMapper(attachmentName, api, documentId))

        return new
    }

    private class AttachmentFetchMapper(
        private val attachmentName: String,
        private val api: MeltaDexApiService,
        private val documentId: DocumentId,
    ) : (DocumentLocal) -> Single<DocumentId> {
        override fun invoke(local: DocumentLocal): Single<DocumentId> {
            val name = local.name
            val hasAttachments = local.raw.attachments.isNullOrEmpty().not()

            // The Boolean that sendEmail emits first is discarded by ConstantNameMapper, which
            // always maps it to the document id given to this mapper. hasAttachments is true only
            // when the local document's raw attachments list is non-null and non-empty.
            return api
                .sendEmail(listOf(attachmentName), name, "", local.id, hasAttachments)
                .firstOrError()
                .map { ConstantNameMapper(documentId)(it) }
        }

        private class ConstantNameMapper(
            private val name: DocumentId,
        ) : (Boolean) -> DocumentId {
            override fun invoke(value: Boolean): DocumentId = name
        }
    }

    private fun fetchDocumentWithName(
        documentId: DocumentId,
        ownerEmail: String?,
        attachmentName: String?,
    ): Single<DocumentId> {
        // The owner step finishes before the email step, and the email step receives the id that
        // the owner step emits.
        return fetchDocumentState(documentId, ownerEmail)
            .flatMap { fetchAttachmentByName(it, attachmentName) }
    }

    private fun updateDocumentTools(
        body: ToolsBody,
        template: Document,
    ): Single<DocumentId> {
        val remappedToolsBody = template.remapToolFields(body)
        // Attachments are uploaded against template.id, and the updated tools are sent for the
        // same id. The id emitted downstream is read from the update response, not from
        // template.id.
        return uploadUnnamedAttachments(DocumentId(template.id), remappedToolsBody.attachments)
            .map(ToolsBodyCopier(remappedToolsBody)::invoke)
            .flatMap { api.updateDocumentTools(template.id, it) }
            .map(DocumentIdExtractor)
    }

    private class ToolsBodyCopier(
        private val body: ToolsBody,
    ) : (List<AttachmentToolBody>) -> ToolsBody {
        /**
         * The remapped body is copied with its attachments replaced by the uploaded list. The
         * other tool lists stay as remapped.
         */
        override fun invoke(value: List<AttachmentToolBody>): ToolsBody = body.copy(attachments = value)
    }

    private object DocumentIdExtractor : (DocumentUpdateResponse) -> DocumentId {
        override fun invoke(value: DocumentUpdateResponse): DocumentId = DocumentId(value.documentId)
    }

    private inner class UpdateAfterFetch(
        private val documentTitle: String?,
        private val attachmentName: String?,
    ) : (DocumentId) -> Single<DocumentId> {
        override fun invoke(value: DocumentId): Single<DocumentId> {
            return fetchDocumentWithName(value, documentTitle, attachmentName)
        }
    }

    private class DocumentFetchRef(
        private val handler: DocumentSyncHandler,
    ) : (DocumentId) -> Single<DocumentId> {
        override fun invoke(value: DocumentId): Single<DocumentId> = handler.fetchDocumentById(value)
    }

    private class ConsentVerifierRef(
        private val verifier: ConsentVerifier,
    ) : (Document) -> Single<Document> {
        override fun invoke(value: Document): Single<Document> = verifier.attachConsent(value)
    }

    /**
     * state is passed as the template's sourceId and documentType as its name. Consent is attached
     * before any tool data is remapped or sent.
     */
    fun updateDocument(state: String, documentType: String, data: ToolsBody, documentTitle: String?, attachmentName: String?): Single<DocumentId> {
        return documentInviteGenerator.createTemplate(documentName = documentType, sourceId = state)
            .flatMap(ConsentVerifierRef(consentVerifier))
            .flatMap { template ->
                return@flatMap updateDocumentTools(data, template)
                    .flatMap(DocumentFetchRef(documentFetcher))
                    .flatMap(UpdateAfterFetch(documentTitle, attachmentName))
            }
    }
}
