package pdf.tools

/**
 * Represents a file attachment placed on a PDF page.
 *
 * @property lineHeight The line height used by this tool.
 * @property mimeType The MIME type of the attached file.
 * @property originalAttachmentName The original file name of the attachment.
 * @property fileSize The size of the attached file.
 * @property attachmentUniqueId A unique identifier for the attachment.
 * @property toolInfo General tool properties including ID, page number, and position.
 */
data class AttachmentTool(
    val lineHeight: Float,
    val mimeType: String,
    val originalAttachmentName: String,
    val fileSize: Long,
    val attachmentUniqueId: String,
    val toolInfo: ToolInfo
) : Tool()
