package folder.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A radio button group placed on a document ("radiobuttons") with its buttons. Every key but the
 * id may be missing and then decodes to its default.
 */
@Serializable
data class RadioGroupToolModel(
    @SerialName("id") val id: String,
    @SerialName("user_id") val userId: String? = null,
    @SerialName("page_number") val pageNumber: Int = 0,
    @SerialName("width") val width: Int = 0,
    @SerialName("height") val height: Int = 0,
    @SerialName("x") val x: Int = 0,
    @SerialName("y") val y: Int = 0,
    @SerialName("created") val created: Long = 0,
    @SerialName("field_id") val fieldId: String? = null,
    @SerialName("radio_buttons") val radioButtons: List<RadioButtonModel> = emptyList(),
)
