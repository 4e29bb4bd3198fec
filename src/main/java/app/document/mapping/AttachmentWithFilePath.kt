package app.document.mapping

import com.meltadex.network.responses.document.Attachment

/**
 * A draft's attachment together with the local path its file was downloaded to.
 */
data class AttachmentWithFilePath(
    val attachment: Attachment,
    val filePath: String,
)
