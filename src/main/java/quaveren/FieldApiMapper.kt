package quaveren

import app.editor.field.AlwaysValidField
import app.editor.field.AttachmentTool
import app.editor.field.RadioGroupTool
import app.editor.field.RadioItem
import app.editor.field.SignatureTool
import app.editor.field.SignatureType
import app.editor.field.TextSource
import app.editor.field.TextTool
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.editor.field.Position
import app.signing.role.RoleId
import app.tool.RadioItemTool

class FieldApiMapper(
    private val fieldMapper: DocumentFieldMapper,
) {
    /**
     * The raw roleId is wrapped in RoleId, and the write mappers unwrap it again with .value.
     */
    fun toAttachment(attachment: app.tool.AttachmentTool): AttachmentTool =
        AttachmentTool(
            originalFileName = attachment.originalFileName,
            serverFileName = attachment.serverFileName,
            path = attachment.path,
            roleId = RoleId(attachment.roleId),
        )

    /**
     * signType must be a SignatureType name, as the write mappers store it through type.name.
     */
    fun toSign(signFilling: app.tool.SignFillingTool): SignatureTool =
        SignatureTool(
            type = SignatureType.valueOf(signFilling.signType),
            signaturePath = signFilling.path,
            signatureRequestId = signFilling.requestId,
            fillingModes = signFilling.fillingModes,
        )

    fun toText(text: app.tool.TextTool): TextTool =
        TextTool(
            fontProperties = fieldMapper.toDocumentField(text.fontAttr),
            isLockedToSigningDate = text.isDateLocked,
            // A stored timestamp marks a date value; without one the text is plain.
            data = when (text.timestamp) {
                // The write mappers store a timestamp only for DateText. Text saved as PlainText,
                // with a null timestamp, reads back as PlainText, and dated text keeps its
                // timestamp. text.value fills the text in both cases.
                null -> TextSource.PlainText(text.value)
                else -> TextSource.DateText(
                    timestamp = text.timestamp ?: 0L,
                    text = text.value,
                )
            },
            validatorId = text.validatorId,
        )

    /**
     * Any ToolDetails may be passed in; the entity supplies only the shared tool columns. Position
     * takes the document metrics first and the device metrics second.
     */
    fun toDropdown(entity: app.tool.ToolEntity, toolDetails: ToolDetails): Tool<ToolDetails> =
        Tool(
            id = entity.id,
            position = Position(
                entity.documentPosition.toViewMetrics(),
                entity.devicePosition.toViewMetrics(),
            ),
            toolDetails = toolDetails,
            fieldId = entity.fieldId,
            created = entity.created,
            clientTimestamp = entity.clientTimestamp,
        )

    /**
     * Needs no stored data, and FieldKindMapper maps the resulting AlwaysValidField to CHECKMARK.
     */
    fun toCheckbox(): AlwaysValidField = AlwaysValidField()

    /**
     * Items keep their list order, and an empty list gives a group with no items.
     */
    fun toRadioGroup(group: app.tool.RadioGroupTool, items: List<RadioItemTool>): RadioGroupTool =
        RadioGroupTool(
            groupName = group.name,
            items = items.map { toSection(it) },
        )

    /**
     * The row id becomes itemId and the parent tool id becomes groupId.
     */
    private fun toSection(item: RadioItemTool): RadioItem =
        RadioItem(
            itemValue = item.value,
            position = Position(
                item.documentPosition.toViewMetrics(),
                item.devicePosition.toViewMetrics(),
            ),
            itemId = item.id,
            isSelected = item.isSelected,
            created = item.created,
            groupId = item.toolId,
        )
}
