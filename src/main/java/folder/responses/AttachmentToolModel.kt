/*
 * Holds one attachment placed on a page, decoded by kotlinx.serialization from snake_case JSON
 * keys. No property is nullable or has a default, so with default Json settings decoding fails
 * when any key is missing or null.
 */
package folder.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level serial name replaces the Kotlin qualified name in the descriptor, so a
 * polymorphic type discriminator would carry it. The JSON key filename fills serverFileName.
 */
@Serializable
@SerialName("com.meltadex.common.network.services.models.responses.folder.responses.AttachmentToolModel")
data class AttachmentToolModel(
        @SerialName("id")
        val id: String,

        @SerialName("user_id")
        val userId: String,

        @SerialName("page_number")
        val pageNumber: Int,

        @SerialName("width")
        val width: Int,

        @SerialName("height")
        val height: Int,

        @SerialName("x")
        val x: Int,

        @SerialName("y")
        val y: Int,

        @SerialName("line_height")
        val lineHeight: Float,

        @SerialName("created")
        val created: Long,

        @SerialName("original_attachment_name")
        val originalAttachmentName: String,

        @SerialName("filename")
        val serverFileName: String,

        @SerialName("mime_type")
        val mimeType: String,

        @SerialName("file_size")
        val fileSize: Long
)
