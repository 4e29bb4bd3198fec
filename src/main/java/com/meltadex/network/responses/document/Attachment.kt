/*
 * Holds the Gson-mapped data of one attachment placed on a document page. The shared position,
 * owner, page and timing values go up to BaseToolMetadata, while size, file and role details stay
 * here. The label argument is handed to the base as fieldId, so it lives under that name in the
 * parent. correctIds builds a new object with a new unique id and label, copying every other
 * value.
 */
package com.meltadex.network.responses.document

import com.google.gson.annotations.SerializedName
import com.meltadex.network.responses.document.tools.BaseToolMetadata
import java.util.UUID

/**
 * models an attachment field of a document
 */
class Attachment(
    id: String,
    userId: String?,
    pageNumber: Int,
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int,
    x: Int,
    y: Int,
    @SerializedName("line_height")
    val lineHeight: Double = 0.0,
    created: Long,
    @SerializedName("original_attachment_name")
    val originalAttachmentName: String?,
    @SerializedName("filename")
    val fileNameGeneratedByServer: String?,
    @SerializedName("file_type")
    val fileType: String?,
    @SerializedName("mime_type")
    val mimeType: String?,
    @SerializedName("file_size")
    val fileSize: Long? = null,
    label: String?,
    @SerializedName("role_id")
    val roleId: String?,
    @SerializedName("attachment_unique_id")
    val attachmentUniqueId: String,
    clientTimestamp: Long,
    email: String?
) : BaseToolMetadata(
    id = id,
    userId = userId,
    pageNumber = pageNumber,
    email = email,
    created = created,
    fieldId = label,
    clientTimestamp = clientTimestamp,
    x = x,
    y = y,
) {
    /**
     * @return copy of this attachment
     * replaces [attachmentUniqueId] and [label]; a missing id gets a random one
     */
    fun correctIds(attachmentUniqueId: String, label: String): Attachment {
        // The label parameter shadows the inherited value, so the new label reaches the
        // constructor in place of the old fieldId. All other values, lineHeight and fileSize
        // included, are copied from this instance.
        return Attachment(
            id = id ?: UUID.randomUUID().toString(),
            userId = userId,
            pageNumber = pageNumber,
            width = width,
            height = height,
            x = x,
            y = y,
            lineHeight = lineHeight,
            created = created,
            originalAttachmentName = originalAttachmentName,
            fileNameGeneratedByServer = fileNameGeneratedByServer,
            fileType = fileType,
            mimeType = mimeType,
            fileSize = fileSize,
            label = label,
            roleId = roleId,
            attachmentUniqueId = attachmentUniqueId,
            clientTimestamp = clientTimestamp,
            email = email
        )
    }
}
