package storage.entities.document

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.example.storage.entities.document.LocalTool")
data class LocalTool(

    @SerialName("id")
    val id: String, // Unique identifier associated with the tool

    @SerialName("user_id")
    val userId: String?, // User unique identifier

    @SerialName("type")
    val type: LocalToolType, // The type of the tool, such as signature, initials, text, etc.

    @SerialName("page_number")
    val pageNumber: Int, // Page number of the tool.

    @SerialName("width")
    val width: Int, // Width of the tool.

    @SerialName("height")
    val height: Int, // Height of the tool.

    @SerialName("x")
    val x: Int, // Absolute horizontal position of the tool

    @SerialName("y")
    val y: Int, // Absolute vertical position of the tool

    @SerialName("created")
    val created: Long, // Timestamp of when the tool was created.

    @SerialName("field_id")
    val fieldId: String? = null, // Tool field identifier

    @SerialName("email")
    val email: String? = null, // Email associated with the tool.

    @SerialName("signature_request_id")
    val signatureRequestId: String? = null, // Identifier of the related signature request.

    @SerialName("font")
    val font: String? = null, // Font name.

    @SerialName("size")
    val size: Int? = null, // Font size.

    @SerialName("data")
    val data: String? = null,     // Content of the tool.

    @SerialName("line_height")
    val lineHeight: Float? = null,    // Line height.

    @SerialName("original_attachment_name")
    val originalAttachmentName: String? = null, // Original attachment file name.

    @SerialName("server_file_name")
    val serverFileName: String? = null, // Server file name of the attachment.

    @SerialName("mime_type")
    val mimeType: String? = null, // The mime type of the attachment.

    @SerialName("file_size")
    val fileSize: Long = 0L, // The size of the file.

    @SerialName("radio_buttons")
    val radioButtons: List<RadioButton> = emptyList(), // Radio buttons of a radio group.
) {
    // Each constant is read and written by its lowercase @SerialName, so reordering or renaming
    // constants keeps stored values readable, but changing a serial name does not.
    @Serializable
    @SerialName("com.example.storage.entities.document.LocalTool.Type")
    enum class LocalToolType {
        @SerialName("signature")
        SIGNATURE,

        @SerialName("initials")
        INITIALS,

        @SerialName("stamp")
        STAMP,

        @SerialName("text")
        TEXT,

        @SerialName("checkmark")
        CHECKMARK,

        @SerialName("radio")
        RADIO,

        @SerialName("attachment")
        ATTACHMENT
    }

    // Empty companion object; it gives the class a named companion that extension functions can be
    // declared on.
    companion object
}
