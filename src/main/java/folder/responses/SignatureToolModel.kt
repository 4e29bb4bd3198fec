package folder.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A signature placed on a document ("signatures"). Every key but the id may be missing and then
 * decodes to its default; type tells a signature from initials or a stamp.
 */
@Serializable
data class SignatureToolModel(
    @SerialName("id") val id: String,
    @SerialName("user_id") val userId: String? = null,
    @SerialName("email") val email: String? = null,
    @SerialName("page_number") val pageNumber: Int = 0,
    @SerialName("width") val width: Int = 0,
    @SerialName("height") val height: Int = 0,
    @SerialName("x") val x: Int = 0,
    @SerialName("y") val y: Int = 0,
    @SerialName("created") val created: Long = 0,
    @SerialName("field_id") val fieldId: String? = null,
    @SerialName("signature_request_id") val signatureRequestId: String? = null,
    @SerialName("data") val data: String? = null,
    @SerialName("type") val type: String? = null,
)
