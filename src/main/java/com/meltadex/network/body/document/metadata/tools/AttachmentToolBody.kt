/*
 * Carries one attachment placed on a document page. It extends the shared ToolBody placement and
 * ownership data with size, file descriptors, role and a unique attachment id. Both copy methods
 * rebuild the object from its current values and differ only in which values they replace. Their
 * argument lists must follow constructor order whenever a parameter is added.
 */
package com.meltadex.network.body.document.metadata.tools

import com.google.gson.annotations.SerializedName

class AttachmentToolBody(
        id: String,
        x: Int,
        y: Int,
        userId: String,
        userEmail: String,
        pageNumber: Int,
        created: Long,
        fieldId: String?,
        clientTimestamp: Long,
        @SerializedName("width") val width: Int,
        @SerializedName("height") val height: Int,
        @SerializedName("line_height") val lineHeight: Double = 0.0,
        @SerializedName("original_attachment_name") val originalAttachmentName: String?,
        @SerializedName("filename") val fileNameGeneratedByServer: String?,
        @SerializedName("file_type") val fileType: String?,
        @SerializedName("mime_type") val mimeType: String?,
        @SerializedName("file_size") val fileSize: Long? = null,
        @SerializedName("role_id") val roleId: String,
        @SerializedName("attachment_unique_id") val attachmentUniqueId: String,
        val deviceFilePath: String
) : ToolBody(id, x, y, userId, userEmail, pageNumber, created, fieldId, clientTimestamp) {

    /**
     * Returns a duplicate with a new id and attachmentUniqueId; every other value, including
     * fieldId and deviceFilePath, comes from this instance.
     */
    fun copy(id: String, attachmentUniqueId: String): AttachmentToolBody =
            AttachmentToolBody(
                    id, x, y, userId, userEmail, pageNumber,
                    created, fieldId, clientTimestamp, width, height, lineHeight, originalAttachmentName,
                    fileNameGeneratedByServer, fileType, mimeType, fileSize, roleId, attachmentUniqueId, deviceFilePath
            )

    /**
     * Replaces only fieldId; passing null gives a copy with no field link.
     */
    override fun copy(fieldId: String?): AttachmentToolBody =
            AttachmentToolBody(
                    id, x, y, userId, userEmail, pageNumber,
                    created, fieldId, clientTimestamp, width, height, lineHeight, originalAttachmentName,
                    fileNameGeneratedByServer, fileType, mimeType, fileSize, roleId, attachmentUniqueId, deviceFilePath
            )
}
