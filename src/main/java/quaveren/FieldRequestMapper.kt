/*
 * Builds the persistent rows for a placed tool. toFieldRequest writes the shared tool row for any
 * Tool, and the other methods each write the detail row for one tool kind, keyed by the toolId and
 * documentId the caller passes. A radio group gives a group row plus one row per item.
 * FieldApiMapper reads these rows back, and FieldUpdateMapper builds the same columns as temporary
 * entities.
 */
package quaveren

import app.editor.field.AttachmentTool
import app.editor.field.RadioGroupTool
import app.editor.field.RadioItem
import app.editor.field.SignatureTool
import app.editor.field.TextSource
import app.editor.field.TextTool
import app.editor.field.Tool
import app.tool.AttachmentToolPersistentEntity
import app.tool.CheckmarkToolPersistentEntity
import app.tool.RadioGroupToolPersistentEntity
import app.tool.RadioItemToolPersistentEntity
import app.tool.SignatureToolPersistentEntity
import app.tool.TextToolPersistentEntity
import app.tool.ToolEntityPersistent

class FieldRequestMapper(
    private val documentFieldMapper: DocumentFieldMapper,
    private val kindMapper: FieldKindMapper,
) {
    /**
     * roleId is unwrapped to its raw value, and FieldApiMapper.toAttachment wraps it again in
     * RoleId.
     */
    fun toAttachmentRequest(
        attachment: AttachmentTool,
        toolId: String,
        documentId: String,
    ): AttachmentToolPersistentEntity =
        AttachmentToolPersistentEntity(
            toolId = toolId,
            documentId = documentId,
            originalFileName = attachment.originalFileName,
            serverFileName = attachment.serverFileName,
            path = attachment.path,
            roleId = attachment.roleId.value,
        )

    /**
     * A checkmark tool stores nothing but its ids.
     */
    fun toCheckboxRequest(
        toolId: String,
        documentId: String,
    ): CheckmarkToolPersistentEntity =
        CheckmarkToolPersistentEntity(
            toolId = toolId,
            documentId = documentId,
        )

    fun toRadioRequest(
        group: RadioGroupTool,
        toolId: String,
        documentId: String,
    ): RadioGroupToolPersistentEntity =
        RadioGroupToolPersistentEntity(
            toolId = toolId,
            documentId = documentId,
            name = group.groupName,
        )

    /**
     * Each item row takes the toolId argument, not the item's groupId, and FieldApiMapper reads
     * that toolId back as groupId. An empty list gives no rows.
     */
    fun toOptionRequests(
        items: List<RadioItem>,
        toolId: String,
        documentId: String,
    ): List<RadioItemToolPersistentEntity> = items.map { item ->
        RadioItemToolPersistentEntity(
            id = item.itemId,
            toolId = toolId,
            documentId = documentId,
            value = item.itemValue,
            isSelected = item.isSelected,
            created = item.created,
            devicePosition = item.position.deviceMetrics.toRect(),
            documentPosition = item.position.documentMetrics.toRect(),
        )
    }

    /**
     * The type is stored by name so that FieldApiMapper.toSign can restore it with
     * SignatureType.valueOf.
     */
    fun toSignRequest(
        signature: SignatureTool,
        toolId: String,
        documentId: String,
    ): SignatureToolPersistentEntity =
        SignatureToolPersistentEntity(
            toolId = toolId,
            documentId = documentId,
            signType = signature.type.name,
            path = signature.signaturePath,
            requestId = signature.signatureRequestId,
            fillingModes = signature.fillingModes,
        )

    /**
     * value is written for both text kinds, but timestamp only for DateText; plain text gets null.
     * FieldApiMapper.toText uses that null to choose PlainText. For example, a DateText with
     * timestamp 1000 stores 1000 and reads back as DateText.
     */
    fun toTextRequest(
        text: TextTool,
        toolId: String,
        documentId: String,
    ): TextToolPersistentEntity =
        TextToolPersistentEntity(
            toolId = toolId,
            documentId = documentId,
            fontAttr = documentFieldMapper.toDocumentInfo(text.fontProperties),
            validatorId = text.validatorId,
            value = text.data.text,
            timestamp = (text.data as? TextSource.DateText)?.timestamp,
            isDateLocked = text.isLockedToSigningDate,
        )

    /**
     * type comes from FieldKindMapper, based on the class of toolDetails. created and
     * clientTimestamp are copied unchanged.
     */
    fun toFieldRequest(
        entity: Tool<*>,
        documentId: String,
        page: Int,
    ): ToolEntityPersistent =
        ToolEntityPersistent(
            id = entity.id,
            documentId = documentId,
            fieldId = entity.fieldId,
            devicePosition = entity.position.deviceMetrics.toRect(),
            documentPosition = entity.position.documentMetrics.toRect(),
            page = page,
            type = kindMapper.toFieldKind(entity.toolDetails),
            created = entity.created,
            clientTimestamp = entity.clientTimestamp,
        )
}
