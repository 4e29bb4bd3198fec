/*
 * Value holder for an attachment's id, name, flag and optional path.
 */
package app.document7

data class AttachmentViewDetails(
    val attachmentId: String,
    val isFulfilledFromServer: Boolean,
    val originalAttachmentName: String,
    val realPath: String?
)
