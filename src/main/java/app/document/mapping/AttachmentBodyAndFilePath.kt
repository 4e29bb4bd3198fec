/*
 * Pairs an attachment response body with a file path string.
 */
package app.document.mapping

import com.meltadex.network.responses.document.Attachment

data class AttachmentBodyAndFilePath(
    val body: Attachment,
    val filePath: String,
)
