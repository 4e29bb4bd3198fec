/*
 * Fetches a document's group roles, maps each placed tool (and optionally each field) to a network
 * body, and packs the results into a ToolsBody or MetadataBody. Every loader starts from
 * documentApi.loadGroupRolesByDocument, which yields a pair of field elements and tool elements.
 * It then maps the tools through toolBodyMapper, sorts the bodies by subtype with the private
 * filter helpers, and stamps them with the current time in seconds. The invite path also rewrites
 * each tool's field id to the server's field request id. loadDraft then attaches the current
 * user's field invite id.
 */
package app.document.draft

import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.folders3.validate
import app.media.DateFormatter
import app.session2.UserRepository
import app.tools.mapping.FieldBodyMapper
import app.tools.mapping.ToolBodyMapper
import com.meltadex.network.body.document.metadata.MetadataBody
import com.meltadex.network.body.document.metadata.tools.AttachmentToolBody
import com.meltadex.network.body.document.metadata.tools.CheckmarkToolBody
import com.meltadex.network.body.document.metadata.tools.RadioGroupToolBody
import com.meltadex.network.body.document.metadata.tools.SignatureToolBody
import com.meltadex.network.body.document.metadata.tools.TextToolBody
import com.meltadex.network.body.document.metadata.tools.ToolBody
import com.meltadex.network.body.document.metadata.tools.ToolsBody
import com.meltadex.network.responses.document.Document
import io.reactivex.Single
import io.reactivex.rxkotlin.toObservable

class DraftToolsLoader internal constructor(
    private val documentApi: DocumentGroupRepository,
    private val fieldBodyMapper: FieldBodyMapper,
    private val toolBodyMapper: ToolBodyMapper,
    private val userProvider: UserRepository
) {

    /**
     * Result of loadDraft: the tool bodies plus the id of the current user's field invite on the
     * document.
     */
    data class DraftData(
        val toolsBody: ToolsBody,
        val inviteId:String
    )

    /**
     * The Single errors when the user has no field invite on the document, because the elvis throw
     * runs inside map.
     */
    fun loadDraft(document: Document, inviteFlow: Boolean): Single<DraftData> {
        /**
         * inviteFlow picks the loader whose tools carry field request ids; otherwise the plain
         * tool mapping is used.
         */
        return if (inviteFlow) {
            loadToolsForInvite(document)
        } else {
            // Only the first emitted user is taken (firstOrError), so the invite lookup runs once
            // per call.
            loadTools(document.id.validate())
        }.flatMap { toolBody ->
            userProvider.loadUserWithDefault().firstOrError().map { user ->
                val inviteId =
                    document.getFieldInvite(user.primaryEmail)?.id
                        ?: throw IllegalArgumentException("Cannot be null here")
                DraftData(toolBody, inviteId)
            }

        }
    }

    /**
     * documentId defaults to document.id but may point elsewhere, while the field request ids
     * always come from the passed document.
     */
    fun loadToolsForInvite(document: Document, documentId: String = document.id): Single<ToolsBody> {
        return documentApi.loadGroupRolesByDocument(documentId.validate())
            .flatMap { (_, tools) ->
                tools.toObservable()
                    .flatMapSingle {
                        // Each tool has its field id swapped before mapping, so the body refers to
                        // the request id rather than the template or field id.
                        toolBodyMapper.createToolBody(
                            documentId = documentId.validate(),
                            tool = it.instrument.withFieldRequestId(document),
                            page = it.page
                        )
                    }.toList()
            }
            .map { list ->
                ToolsBody(
                    attachments = list.filterAttachmentTools(),
                    checkmarks = list.filterCheckmarkTools(),
                    radioGroups = list.filterRadioGroupTools(),
                    signatures = list.filterSignatureTools(),
                    texts = list.filterTextTools(),
                    timestamp = DateFormatter.nowSeconds()
                )
            }
    }

    /**
     * When includeFields is false, fieldBodies is null and MetadataBody gets no fields, but the
     * field bodies are still built first.
     */
    fun loadMetadata(documentId: String, includeFields: Boolean): Single<MetadataBody> {
        return documentApi.loadGroupRolesByDocument(documentId)
            .flatMap { (fields, tools) ->
                val fieldsMap = FieldBodyMapper.createFieldMap(fields)
                val fieldBodies = fields
                    .map { element ->
                        fieldBodyMapper.createFieldBody(fields, fieldsMap, element.instrument, element.page)
                    }
                    .takeIf { includeFields }
                buildToolBodies(documentId, tools)
                    .map { toolBodies ->
                        MetadataBody(
                            attachments = toolBodies.filterAttachmentTools(),
                            checks = toolBodies.filterCheckmarkTools(),
                            radios = toolBodies.filterRadioGroupTools(),
                            signatures = toolBodies.filterSignatureTools(),
                            texts = toolBodies.filterTextTools(),
                            fields = fieldBodies,
                            timestamp = DateFormatter.nowSeconds()
                        )
                    }
            }
    }

    /**
     * Same grouping as the invite loader but without the field request id rewrite, and ToolsBody
     * is filled by position in the same type order.
     */
    fun loadTools(documentId: String): Single<ToolsBody> {
        return documentApi.loadGroupRolesByDocument(documentId)
            .flatMap { (_, tools) ->
                buildToolBodies(documentId, tools)
            }
            .map { list ->
                ToolsBody(
                    list.filterAttachmentTools(),
                    list.filterCheckmarkTools(),
                    list.filterRadioGroupTools(),
                    list.filterSignatureTools(),
                    list.filterTextTools(),
                    DateFormatter.nowSeconds()
                )
            }

    }

    /**
     * flatMapSingle merges the mapped Singles, so the list follows completion order, not the input
     * order of tools; an empty list gives an empty result.
     */
    private fun buildToolBodies(
        documentId: String,
        tools: List<PageElement<Tool<ToolDetails>>>
    ): Single<List<ToolBody>> {
        return tools.toObservable().flatMapSingle { pageElement ->
            toolBodyMapper.createToolBody(
                documentId,
                pageElement.instrument,
                pageElement.page
            )
        }.toList()
    }

    /**
     * Each filter keeps one ToolBody subtype, so bodies of any other subtype are left out of the
     * grouped result.
     */
    private fun List<ToolBody>.filterAttachmentTools() =
        this.filterIsInstance<AttachmentToolBody>()

    private fun List<ToolBody>.filterCheckmarkTools() =
        this.filterIsInstance<CheckmarkToolBody>()

    private fun List<ToolBody>.filterRadioGroupTools() =
        this.filterIsInstance<RadioGroupToolBody>()

    private fun List<ToolBody>.filterSignatureTools() =
        this.filterIsInstance<SignatureToolBody>()

    private fun List<ToolBody>.filterTextTools() =
        this.filterIsInstance<TextToolBody>()

    // Replaces the field id with the field request id of the matching document field, if there is one
    private fun Tool<*>.withFieldRequestId(document: Document): Tool<*> {
        val documentFields = document.fields ?: return this
        // A field's templateFieldId is matched when present, else its id, and the first match
        // wins; e.g. a field with no template id and id f1 matches a tool whose fieldId is f1.
        val documentField = documentFields.firstOrNull { (it.templateFieldId ?: it.id) == fieldId } ?: return this
        // A matching field with no fieldRequestId throws, which fails the whole loadToolsForInvite
        // Single.
        val fieldRequestId = documentField.fieldRequestId
                ?: throw IllegalArgumentException("FieldRequestId must be set by server before this step")
        return copy(fieldId = fieldRequestId)
    }
}
