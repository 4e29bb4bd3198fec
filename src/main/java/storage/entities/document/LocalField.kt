/*
 * Describes one field placed on a document page as a kotlinx.serialization record. It holds the
 * field's position and size, its role, its type and optional prefill, formula, condition and
 * styling data. Each property maps to a snake_case key, and each nested enum entry maps to a
 * lowercase string. FontProperties groups text styling and is held optionally by the field.
 */
package storage.entities.document

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so under default Json settings every key must be present when
 * decoding, including the nullable ones, which may carry null. As a data class, equality compares
 * all properties. fontProperties is compared by reference, because FontProperties is a plain
 * class.
 */
@Serializable
@SerialName("com.meltadex.storage.entities.document.LocalField")
data class LocalField(
    /** Field id. */
    @SerialName("id")
    val id: String,
    /** Field id. */
    @SerialName("field_id")
    val fieldId: String?,
    /** Field type */
    @SerialName("type")
    val type: Type,
    /** Role id. */
    @SerialName("role_id")
    val roleId: String,
    /** Page number. */
    @SerialName("page_number")
    val pageNumber: Int,
    /** Field x coordinate. */
    @SerialName("x")
    val x: Int,
    /** Field y coordinate. */
    @SerialName("y")
    val y: Int,
    /** Field width. */
    @SerialName("width")
    val width: Int,
    /** Field height. */
    @SerialName("height")
    val height: Int,
    /** Is field required. */
    @SerialName("required")
    val required: Boolean,
    /** Field name. */
    @SerialName("name")
    val name: String?,
    @SerialName("allowed_signature_inputs")
    val allowedSignatureInputs: List<AllowedSignatureInputs>,
    /** Role name. */
    @SerialName("role_name")
    val roleName: String,
    /** Originator's email. */
    @SerialName("originator_email")
    val originatorEmail: String,
    /** Prefilled value. */
    @SerialName("prefilled_value")
    val prefilledValue: String?,
    /** Field label*/
    @SerialName("label")
    val label: String?,
    /** Field invite id. */
    @SerialName("field_invite_id")
    val fieldInviteId: String?,
    /** Tool id. */
    @SerialName("tool_id")
    val toolId: String?,
    /** Template field id. */
    @SerialName("template_field_id")
    val templateFieldId: String?,
    /** Condition json. */
    @SerialName("condition_json")
    val conditionJson: String?,
    /** Font properties. */
    @SerialName("font_properties")
    val fontProperties: FontProperties?,
    /** Formula text. */
    @SerialName("formula_text")
    val formulaText: String?,
    /** Formula json. */
    @SerialName("formula_json")
    val formulaJson: String?,
    /** Validator id. */
    @SerialName("validator_id")
    val validatorId: String?,
    /** Is field locked to signing date. */
    @SerialName("is_locked_to_signing_date")
    val isLockedToSigningDate: Boolean,
    /** Is custom dropdown value allowed. */
    @SerialName("is_custom_dropdown_value_allowed")
    val isCustomDropdownValueAllowed: Boolean,
    @SerialName("radio_buttons")
    val radioButtons: List<LocalRadioButton>
) {

    // Font families for text styling. Each entry is written as its lowercase serial name, for
    // example TIMES_NEW_ROMAN as "times_new_roman".
    @Serializable
    @SerialName("com.meltadex.storage.entities.document.LocalField.Font")
    enum class Font {
        @SerialName("tahoma")
        TAHOMA,

        @SerialName("arial")
        ARIAL,

        @SerialName("times_new_roman")
        TIMES_NEW_ROMAN,

        @SerialName("courier_new")
        COURIER_NEW,

        @SerialName("comic_sans_ms")
        COMIC_SANS_MS
    }

    // Horizontal text alignment inside the field box. Under default settings, a string other than
    // "left", "center" or "right" fails decoding.
    @Serializable
    @SerialName("com.meltadex.storage.entities.document.LocalField.AlignHorizontal")
    enum class AlignHorizontal {
        @SerialName("left")
        LEFT,

        @SerialName("center")
        CENTER,

        @SerialName("right")
        RIGHT
    }

    // Kind of input the field takes. RADIO is the kind that pairs naturally with the radioButtons
    // list, and DROPDOWN with isCustomDropdownValueAllowed, though nothing here enforces either
    // pairing.
    @Serializable
    @SerialName("com.meltadex.storage.entities.document.LocalField.Type")
    enum class Type {
        @SerialName("signature")
        SIGNATURE,
        @SerialName("initials")
        INITIALS,
        @SerialName("stamp")
        STAMP,
        @SerialName("text")
        TEXT,
        @SerialName("dropdown")
        DROPDOWN,
        @SerialName("radio")
        RADIO,
        @SerialName("checkbox")
        CHECKBOX,
        @SerialName("attachment")
        ATTACHMENT
    }

    // Vertical text alignment. Its serial names overlap with AlignHorizontal on "center", which is
    // harmless because each property decodes against its own enum type.
    @Serializable
    @SerialName("com.meltadex.storage.entities.document.LocalField.AlignVertical")
    enum class AlignVertical {
        @SerialName("top")
        TOP,

        @SerialName("center")
        CENTER,

        @SerialName("bottom")
        BOTTOM
    }

    // Ways a signer may supply a signature. LocalField stores these as a list, which may be empty
    // or contain repeats, since no check is made.
    @Serializable
    @SerialName("com.meltadex.storage.entities.document.LocalField.AllowedSignatureInputs")
    enum class AllowedSignatureInputs {
        @SerialName("type")
        TYPE,

        @SerialName("draw")
        DRAW,

        @SerialName("upload")
        UPLOAD
    }

    // Optional text styling for a field. This is a plain class, not a data class, so two instances
    // with equal values are still unequal. Every nullable property here is also required as a key
    // under default settings, and maxChars and maxLines are not range-checked.
    @Serializable
    @SerialName("com.meltadex.storage.entities.document.LocalField.FontProperties")
    class FontProperties(
        @SerialName("font")
        val font: Font?,
        @SerialName("size")
        val size: Float?,
        @SerialName("align")
        val align: AlignHorizontal?,
        @SerialName("vertical_align")
        val verticalAlign: AlignVertical?,
        @SerialName("bold")
        val bold: Boolean,
        @SerialName("italic")
        val italic: Boolean,
        @SerialName("underlined")
        val underlined: Boolean,
        @SerialName("hex_color")
        val hexColor: String?,
        @SerialName("max_chars")
        val maxChars: Int?,
        @SerialName("max_lines")
        val maxLines: Int?
    )
}
