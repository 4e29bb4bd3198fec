/*
 * Converts a network Attachment response into an AttachmentElement, copying position, size and
 * timestamps into default ToolAttributes.
 */
package app.document.element

import com.meltadex.network.responses.document.Attachment
import java.util.UUID

object AttachmentElementFactory {
/**
 * A missing original name falls back to the attachment id, then to a fresh random UUID, which
 * differs from any UUID generated for the attributes id; omitFileName forces fileName to null, so
 * the element reports no server file.
 */
fun create(
    attachment: Attachment,
    label: String? = null,
    omitFileName: Boolean = false,
    name: String,
    toolAttributes: ToolAttributes = ToolAttributes(
        page = attachment.pageNumber,
        x = attachment.x,
        y = attachment.y,
        width = attachment.width,
        height = attachment.height,
        created = attachment.created,
        clientTimestamp = attachment.clientTimestamp,
        fieldId = attachment.fieldId,
        id = attachment.id ?: UUID.randomUUID().toString()
    )
) =
    AttachmentElement(
        toolAttributes = toolAttributes,
        originalName = attachment.originalAttachmentName ?: attachment.id
        ?: UUID.randomUUID().toString(),
        fileName = if (omitFileName) null else attachment.fileNameGeneratedByServer
            ?: attachment.id,
        roleId = attachment.roleId,
        label = label,
        lineHeight = attachment.lineHeight.toFloat(),
        name = name
    )
}
