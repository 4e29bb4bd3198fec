package app.documents2

import folder.responses.AttachmentToolModel
import folder.responses.CheckmarkToolModel
import folder.responses.RadioButtonModel
import folder.responses.RadioGroupToolModel
import folder.responses.SignatureToolModel
import folder.responses.TextToolModel
import storage.entities.document.LocalTool
import storage.entities.document.RadioButton

/**
 * Maps the tools the server lists per kind (signatures, texts, checks, radio groups, attachments)
 * into one list of LocalTool, in that order, each list keeping its own order.
 */
internal class EntityType {

    class Input(
        val signatures: List<SignatureToolModel>,
        val tools: List<TextToolModel>,
        val labels: List<CheckmarkToolModel>,
        val folder: List<RadioGroupToolModel>,
        val attachments: List<AttachmentToolModel>,
    )

    fun map(input: Input): List<LocalTool> =
        input.signatures.map { mapSignature(it) } +
            input.tools.map { mapText(it) } +
            input.labels.map { mapCheckmark(it) } +
            input.folder.map { mapRadioGroup(it) } +
            input.attachments.map { mapAttachment(it) }

    // Initials and stamps come in the signatures list too; any other type is a signature.
    private fun mapSignatureType(type: String?): LocalTool.LocalToolType = when (type?.lowercase()) {
        "initials" -> LocalTool.LocalToolType.INITIALS
        "stamp" -> LocalTool.LocalToolType.STAMP
        else -> LocalTool.LocalToolType.SIGNATURE
    }

    private fun mapSignature(tool: SignatureToolModel) = LocalTool(
        id = tool.id,
        userId = tool.userId,
        type = mapSignatureType(tool.type),
        pageNumber = tool.pageNumber,
        width = tool.width,
        height = tool.height,
        x = tool.x,
        y = tool.y,
        created = tool.created,
        fieldId = tool.fieldId,
        email = tool.email,
        signatureRequestId = tool.signatureRequestId,
        data = tool.data,
    )

    // The server gives a text no box size; its size is the font size.
    private fun mapText(tool: TextToolModel) = LocalTool(
        id = tool.id,
        userId = tool.userId,
        type = LocalTool.LocalToolType.TEXT,
        pageNumber = tool.pageNumber,
        width = 0,
        height = 0,
        x = tool.x,
        y = tool.y,
        created = tool.created,
        fieldId = tool.fieldId,
        email = tool.email,
        font = tool.font,
        size = tool.size,
        data = tool.text,
        lineHeight = tool.lineHeight,
    )

    private fun mapCheckmark(tool: CheckmarkToolModel) = LocalTool(
        id = tool.id,
        userId = tool.userId,
        type = LocalTool.LocalToolType.CHECKMARK,
        pageNumber = tool.pageNumber,
        width = tool.width.toInt(),
        height = tool.height.toInt(),
        x = tool.x,
        y = tool.y,
        created = tool.created,
        fieldId = tool.fieldId,
        email = tool.email,
    )

    private fun mapRadioButton(button: RadioButtonModel) = RadioButton(
        radioId = button.radioButtonId,
        created = button.created,
        pageNumber = button.pageNumber,
        x = button.x,
        y = button.y,
        width = button.width,
        height = button.height,
        isChecked = button.isSelected.value,
        value = button.value,
    )

    private fun mapRadioGroup(tool: RadioGroupToolModel) = LocalTool(
        id = tool.id,
        userId = tool.userId,
        type = LocalTool.LocalToolType.RADIO,
        pageNumber = tool.pageNumber,
        width = tool.width,
        height = tool.height,
        x = tool.x,
        y = tool.y,
        created = tool.created,
        fieldId = tool.fieldId,
        radioButtons = tool.radioButtons.map { mapRadioButton(it) },
    )

    private fun mapAttachment(tool: AttachmentToolModel) = LocalTool(
        id = tool.id,
        userId = tool.userId,
        type = LocalTool.LocalToolType.ATTACHMENT,
        pageNumber = tool.pageNumber,
        width = tool.width,
        height = tool.height,
        x = tool.x,
        y = tool.y,
        created = tool.created,
        lineHeight = tool.lineHeight,
        originalAttachmentName = tool.originalAttachmentName,
        serverFileName = tool.serverFileName,
        mimeType = tool.mimeType,
        fileSize = tool.fileSize,
    )
}
