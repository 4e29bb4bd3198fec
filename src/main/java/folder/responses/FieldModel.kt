/*
 * Holds one field entry decoded from JSON with kotlinx.serialization, with its nested attributes,
 * radio buttons and type enum decoded alongside it; the SerialName keys differ from several
 * property names, so JSON keys must be matched against the annotations.
 */
package folder.responses

import folder.models.BooleanWrapper
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only radioButtons has a default, so a missing "radio" key decodes to an empty list, while every
 * other key must be present.
 */
@Serializable
data class FieldModel(
    @SerialName("id")   val id: String,
    @SerialName("field_id") val fieldId: String?,
    @SerialName("type") val type: FieldType,
    @SerialName("role_id") val roleId: String,
    @SerialName("role") val roleName: String,
    @SerialName("originator") val originatorEmail: String,
    @SerialName("fulfiller") val signer: String?,
    @SerialName("field_request_id") val fieldInviteId: String?,
    @SerialName("element_id") val toolId: String?,
    @SerialName("field_request_canceled") val isFieldInviteCancelled: BooleanWrapper?,
    @SerialName("template_field_id") val templateFieldId: String?,

    @SerialName("json_attributes") val attributes: FieldAttrsModel,

    @SerialName("radio") val radioButtons: List<RadioButtonModel> = emptyList(),
) {
    /**
     * With default Json settings, a "type" string not among these eight fails decoding; "checkbox"
     * decodes to CHECKMARK and "enumeration" decodes to DROPDOWN.
     */
    enum class FieldType {
        @SerialName("text") TEXT,
        @SerialName("signature") SIGNATURE,
        @SerialName("checkbox") CHECKMARK,
        @SerialName("initials") INITIALS,
        @SerialName("enumeration") DROPDOWN,
        @SerialName("attachment") ATTACHMENT,
        @SerialName("radiobutton") RADIO_BUTTON,
        @SerialName("stamp") STAMP,
    }

    /**
     * The empty companion lets extension functions be called as FieldModel.name().
     */
    companion object
}
