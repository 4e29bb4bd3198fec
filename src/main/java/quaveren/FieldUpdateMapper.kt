/*
 * Builds temporary rows for a placed tool, with the same columns as FieldRequestMapper writes as
 * persistent entities. toFieldUpdate writes the shared row, taking its kind from FieldKindMapper.
 * Each other method writes one kind's detail row, keyed by the caller's toolId and documentId. A
 * radio group yields a group row and a list of item rows.
 */
package quaveren

import app.editor.field.AttachmentTool
import app.editor.field.RadioGroupTool
import app.editor.field.RadioItem
import app.editor.field.SignatureTool
import app.editor.field.TextSource
import app.editor.field.TextTool
import app.editor.field.Tool
import app.tool.AttachmentToolTemporaryEntity
import app.tool.CheckmarkToolTemporaryEntity
import app.tool.RadioGroupToolTemporaryEntity
import app.tool.RadioItemToolTemporaryEntity
import app.tool.SignatureToolTemporaryEntity
import app.tool.TextToolTemporaryEntity
import app.tool.ToolEntityTemporary

class FieldUpdateMapper(
    private val documentFieldMapper: DocumentFieldMapper,
    private val kindMapper: FieldKindMapper,
) {
    /**
     * The RoleId is stored as its raw value.
     */
    fun toAttachmentUpdate(
        attachment: AttachmentTool,
        toolId: String,
        documentId: String,
    ): AttachmentToolTemporaryEntity =
        AttachmentToolTemporaryEntity(
            toolId = toolId,
            documentId = documentId,
            originalFileName = attachment.originalFileName,
            serverFileName = attachment.serverFileName,
            path = attachment.path,
            roleId = attachment.roleId.value,
        )

    /**
     * Nothing but the ids is stored for a checkmark tool.
     */
    fun toCheckboxUpdate(
        toolId: String,
        documentId: String,
    ): CheckmarkToolTemporaryEntity =
        CheckmarkToolTemporaryEntity(
            toolId = toolId,
            documentId = documentId,
        )

    /**
     * Only the group name is stored; the items go through toOptionUpdates with the same toolId.
     */
    fun toRadioUpdate(
        group: RadioGroupTool,
        toolId: String,
        documentId: String,
    ): RadioGroupToolTemporaryEntity =
        RadioGroupToolTemporaryEntity(
            toolId = toolId,
            documentId = documentId,
            name = group.groupName,
        )

    /**
     * Writes one row per item, in order. Each row links to its group by the toolId argument, and
     * the item's own groupId is not stored.
     */
    fun toOptionUpdates(
        items: List<RadioItem>,
        toolId: String,
        documentId: String,
    ): List<RadioItemToolTemporaryEntity> = items.map { item ->
        RadioItemToolTemporaryEntity(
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
     * The signature type is kept as its name string, and the path, request id and filling modes
     * are copied.
     */
    fun toSignUpdate(
        signature: SignatureTool,
        toolId: String,
        documentId: String,
    ): SignatureToolTemporaryEntity =
        SignatureToolTemporaryEntity(
            toolId = toolId,
            documentId = documentId,
            signType = signature.type.name,
            path = signature.signaturePath,
            requestId = signature.signatureRequestId,
            fillingModes = signature.fillingModes,
        )

    fun toTextUpdate(
        text: TextTool,
        toolId: String,
        documentId: String,
    ): TextToolTemporaryEntity =
        TextToolTemporaryEntity(
            toolId = toolId,
            documentId = documentId,
            fontAttr = documentFieldMapper.toDocumentInfo(text.fontProperties),
            validatorId = text.validatorId,
            value = text.data.text,
            timestamp = (text.data as? TextSource.DateText)?.timestamp,
            isDateLocked = text.isLockedToSigningDate,
        )

    /**
     * Writes the shared tool row: positions are converted with toRect, type is derived from the
     * toolDetails class, and the timestamps are copied.
     */
    fun toFieldUpdate(
        entity: Tool<*>,
        documentId: String,
        page: Int,
    ): ToolEntityTemporary =
        ToolEntityTemporary(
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
