/*
 * Builds the field group for a document opened in sign mode. loadDocument checks the DRAFT
 * permission and takes one of two paths. For drafts, loadFieldsFor fetches the user's tools and
 * links each field to the tool that references it. Otherwise, loadDocumentFields filters fields by
 * the user's role, turns fields into freeform actions and adds the document's attachments as
 * tools. Both paths end in mergeFields, which applies the FieldReducer's initial-setup output
 * before buildDocumentInstruments assembles the group.
 */
package app.editor.instruments

import app.attachment.AttachmentMapper
import app.document.fields2.DocumentFieldMapper
import app.document.fields2.FieldGroup
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.editor.field.castToField
import app.editor.field.castToTool
import app.editor.field.withToolId
import app.editor.navigation.EditorRolesManager
import app.editor.navigation.RoleRecord
import app.editor.state.HttpClientProvider
import app.elements.ElementsList
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.session2.UserRepository
import com.meltadex.network.responses.document.Document
import editor.feature.EditorMode
import editor.feature.EditorOpenReason
import io.reactivex.Single
import fields.Change
import fields.FieldReducer
import meltadex.fieldmapping.DocumentFieldsSource
import ui.AccessScopeSource

class SignPrefillUseCase(
    editorRolesManager: EditorRolesManager,
    documentRepository: DocumentRepository,
    documentFieldMapper: DocumentFieldMapper,

    private val userRepository: UserRepository,
    private val httpClientProvider: HttpClientProvider,
    private val documentFieldsSource: DocumentFieldsSource,
    private val accessScopeSource: AccessScopeSource,
    private val fieldsResolver: FieldReducer,
) : BaseDocumentInstrumentsLoader(editorRolesManager, documentRepository, documentFieldMapper) {

    override val mode: EditorMode = EditorMode.SIGN

    /**
     * Used only by attachmentsAsFields.
     */
    private val attachmentMapper = AttachmentMapper()

    override fun loadDocument(
        document: Document,
        roles: List<RoleRecord>,
        prefilledFields: List<PageElement<Field<DomainField>>>,
    ): Single<FieldGroup> {

        val documentId = DocumentId.validate(document.id)
        // Parsed once and passed to the draft path, so "12" gives 12 and "abc" gives 0.
        val pageCount = pageCountOf(document)

        // true leads to the draft path, which uses tools loaded from documentFieldsSource. false
        // leads to the role-filtered path with freeform actions and attachments.
        return accessScopeSource.hasPermissions(EditorOpenReason.DRAFT)
            .flatMap { isDraft ->
                if (isDraft) loadFieldsFor(documentId, pageCount, prefilledFields)
                else loadDocumentFields(document, prefilledFields)
            }
    }

    /**
     * The user id is resolved first because documentFieldsSource needs it to load tools for this
     * document. Fields are keyed by instrumentId, so if two fields share an id the later one wins.
     */
    private fun loadFieldsFor(
        documentId: String,
        pageCount: Int,
        fields: List<PageElement<Field<DomainField>>>,
    ): Single<FieldGroup> =
        userRepository.getUserOrDefault()
            .map { user -> user.id }
            .flatMap { userId ->
                documentFieldsSource.loadFields(userId, documentId, fields)
            }
            .map { tools ->
                val lastMap: MutableMap<String, PageElement<Field<DomainField>>> =
                    fields.associateBy { it.instrumentId }.toMutableMap()

                // Link each field to the tool that references it
                for (tool in tools) {
                    // Tools that reference no field are skipped but still go into the merge.
                    val fieldId = tool.instrument.fieldId ?: continue
                    // getValue throws when a tool names a field id missing from the prefilled
                    // list, and inside map that exception fails the whole Single.
                    val element = lastMap.getValue(fieldId)
                        .withToolId(tool.instrumentId)

                    // Writes under the same key, so the field keeps its position in the
                    // insertion-ordered map.
                    lastMap[fieldId] = element
                }

                val flat = mergeFields(lastMap.values.toList(), tools)
                buildDocumentInstruments(DocumentId(documentId), pageCount, flat.fields, flat.tools)
            }

    /**
     * Non-draft path: the fields are filtered by role first, and only the survivors are split into
     * fields and freeform tools.
     */
    private fun loadDocumentFields(
        document: Document,
        prefilledFields: List<PageElement<Field<DomainField>>>,
    ): Single<FieldGroup> {

        val documentId = DocumentId.validate(document.id)

        return loadUserFilteredFields(document, prefilledFields)
            .map { fields ->

                val prefilledFieldsResult = splitFieldsAndTools(fields)
                val prefilledFields = prefilledFieldsResult.fields
                val prefilledTools = prefilledFieldsResult.tools
                // Attachments become tools and are appended after the freeform tools.
                val attachmentsAsFields = attachmentsAsFields(document)
                val tools: List<PageElement<Tool<ToolDetails>>> =
                    prefilledTools + attachmentsAsFields

                // Merges the role-filtered fields with the combined tools through the reducer.
                val flat = mergeFields(prefilledFields, tools)

                buildDocumentInstruments(
                    DocumentId(documentId),
                    pageCountOf(document),
                    flat.fields,
                    flat.tools
                )
            }
    }

    private fun pageCountOf(document: Document): Int =
        document.pageCount.toIntOrNull() ?: 0

    /**
     * Each field is offered to createFreeformAction. A null result leaves the field unchanged and
     * adds no tool. A non-null result adds one tool and stores the updated field under its own
     * instrumentId.
     */
    private fun splitFieldsAndTools(
        fields: List<PageElement<Field<DomainField>>>,
    ): PrefilledFields {

        val prefilledTools: MutableList<PageElement<Tool<ToolDetails>>> = mutableListOf()
        // toMutableMap returns an insertion-ordered map, so updated fields replace originals in
        // place and output order follows input order.
        val prefilledFields: MutableMap<String, PageElement<Field<DomainField>>> =
            fields.associateBy { it.instrumentId }.toMutableMap()


        for (field in fields) {
            val result = httpClientProvider.createFreeformAction(field)
            if (result == null) continue

            val fieldWithId = result.updatedField
            val toolWithId = result.action

            prefilledTools.add(toolWithId)
            // When the updated field keeps the original id, it replaces the original. A different
            // id adds it as a new entry.
            prefilledFields[fieldWithId.instrumentId] = fieldWithId
        }
        return PrefilledFields(prefilledFields.values.toList(), prefilledTools)
    }

    /**
     * A null attachment list yields no tools, and each attachment is mapped in SIGN mode with the
     * validated document id.
     */
    private fun attachmentsAsFields(
        document: Document,
    ) = document.attachments.orEmpty().map { attachment ->
        attachmentMapper.map(
            attachment,
            null,
            DocumentId.validate(document.id),
            EditorMode.SIGN
        )
    }

    // Keeps only the fields of the current user's role unless the user may see all of them
    private fun loadUserFilteredFields(
        document: Document,
        fields: List<PageElement<Field<DomainField>>>,
    ) = userRepository.getUserOrDefault().map { user ->
        if (document.showAllFields(user.primaryEmail)) {
            fields
        } else {
            // With no invite for the user, roleId is null and only fields whose role id value
            // equals null survive the filter.
            val roleId = document.getFieldInvite(user.primaryEmail)?.roleId
            fields.filter { it.instrument.role.id.value == roleId }
        }
    }

    /**
     * Runs the FieldReducer's initial setup on both lists, then patches maps keyed by
     * instrumentId. Footer items that cast to fields overwrite fields, header items that cast to
     * tools are removed, and items that cast to tools are added or replaced.
     */
    private fun mergeFields(
        fields: List<PageElement<Field<DomainField>>>,
        tools: List<PageElement<Tool<ToolDetails>>>,
    ): ElementsList<DomainField, ToolDetails> {

        val fieldsResult = fieldsResolver.run(Change.InitialSetup(fields, tools))

        val prefilledFields: MutableMap<String, PageElement<Field<DomainField>>> =
            fields.associateBy { it.instrumentId }.toMutableMap()
        val prefilledTools: MutableMap<String, PageElement<Tool<ToolDetails>>> =
            tools.associateBy { it.instrumentId }.toMutableMap()

        for (field in fieldsResult.footerItems) {
            val prefilledField = field.castToField() ?: continue
            prefilledFields[prefilledField.instrumentId] = prefilledField
        }

        // Removals run before the additions below, so a tool present in both headerItems and items
        // ends up kept.
        for (tool in fieldsResult.headerItems) {
            val prefilledTool = tool.castToTool() ?: continue
            prefilledTools.remove(prefilledTool.instrumentId)
        }

        // Elements that do not cast to a tool are ignored here, as in the two loops above.
        for (tool in fieldsResult.items) {
            val prefilledTool = tool.castToTool() ?: continue
            prefilledTools[prefilledTool.instrumentId] = prefilledTool
        }

        return ElementsList(
            prefilledFields.values.toList(),
            prefilledTools.values.toList()
        )
    }
}
