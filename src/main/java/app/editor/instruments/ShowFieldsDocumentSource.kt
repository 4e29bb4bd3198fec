/*
 * Builds the view-mode FieldGroup for a document opened to show its fields. The SHOW_FIELDS
 * permission decides whether the mapped fields are kept, while attachments are always included.
 * The base loader's buildDocumentInstruments assembles the group.
 */
package app.editor.instruments

import ui.AccessScopeSource
import app.attachment.AttachmentMapper
import app.document.fields2.DocumentFieldMapper
import editor.feature.EditorMode
import editor.feature.EditorOpenReason
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.navigation.EditorRolesManager
import app.editor.navigation.RoleRecord
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.invite.FieldInviteStatus

class ShowFieldsDocumentSource(
    editorRolesManager: EditorRolesManager,
    documentRepository: DocumentRepository,
    documentFieldMapper: DocumentFieldMapper,
    private val accessScopeSource: AccessScopeSource
) : BaseDocumentInstrumentsLoader(editorRolesManager, documentRepository, documentFieldMapper) {

    override val mode = EditorMode.VIEW

    private val attachmentMapper = AttachmentMapper()

    override fun loadDocument(
        document: Document,
        roles: List<RoleRecord>,
        list: List<PageElement<Field<DomainField>>>,
    ) = accessScopeSource.hasPermissions(EditorOpenReason.SHOW_FIELDS)
        .map { canEdit ->
            val id = DocumentId(document.id)
            // pageCount arrives as text: "12" gives 12 pages, while an empty or non-numeric value
            // gives 0 pages.
            val pageCount = document.pageCount.toIntOrNull() ?: 0
            // Attachments are built before the permission branch, so they appear even when fields
            // are hidden.
            val attachments = buildAttachmentInstruments(document)

            val fields = if (canEdit) {
                // Fields of roles whose invites are already fulfilled are left out
                val fulfilledRoles = document.fieldInvites
                    ?.filter { it.status == FieldInviteStatus.FULFILLED.statusTitle }
                    ?.map { it.roleId }
                    ?.toSet() ?: emptySet()

                list.filterNot {
                    fulfilledRoles.contains(it.instrument.role.id.value)
                }
            } else {
                // Without the permission the group carries no fields at all, only attachments.
                emptyList()
            }

            buildDocumentInstruments(id, pageCount, fields, attachments)
        }

    private fun buildAttachmentInstruments(document: Document) =
        document.attachments
            ?.map {
                // Attachments are mapped in SIGN mode, not the VIEW mode this loader uses for
                // fields, and with no field id.
                attachmentMapper.map(
                    item = it,
                    fieldId = null,
                    documentId = document.id,
                    editorMode = EditorMode.SIGN
                )
            }
            .orEmpty()
}
