package folder.responses

import folder.models.BooleanWrapper
import folder.models.BooleanWrapperFactory
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The "json_attributes" block of a field: its place on the page, its text and formula data, and
 * the font settings that only text fields use. Keys follow the locally stored field; the formula
 * text is under the document API's "formula" key, the prefilled value under "prefilled_text" and the
 * condition under "dependency" (an object, kept as its JSON text).
 */
@Serializable
data class FieldAttrsModel(
    @SerialName("page_number") val pageNumber: Int,
    @SerialName("x") val xPosition: Int,
    @SerialName("y") val yPosition: Int,
    @SerialName("width") val width: Int,
    @SerialName("height") val height: Int,
    @SerialName("required") val required: Boolean = false,
    @SerialName("name") val fieldName: String? = null,
    @SerialName("allowed_signature_inputs") val allowedSignatureInputs: List<SignatureTool>? = null,
    @SerialName("prefilled_text") val prefilledValue: String? = null,
    @SerialName("label") val label: String? = null,
    @SerialName("dependency") val dependency: JsonElement? = null,
    @SerialName("formula") val formulaText: String? = null,
    @SerialName("formula_json") val formulaJson: String? = null,
    @SerialName("validator_id") val validatorId: String? = null,
    @SerialName("is_locked_to_signing_date")
    val lockedToSigningDate: BooleanWrapper = BooleanWrapperFactory.create(false),
    @SerialName("is_custom_dropdown_value_allowed")
    val customDropdownValueAllowed: BooleanWrapper = BooleanWrapperFactory.create(false),
    @SerialName("font") val font: FontModel = FontModel.ARIAL,
    @SerialName("size") val size: Float? = null,
    @SerialName("align") val align: Alignment = Alignment.LEFT,
    @SerialName("vertical_align") val verticalAlign: VerticalAlign = VerticalAlign.TOP,
    @SerialName("bold") val bold: BooleanWrapper? = null,
    @SerialName("italic") val italic: BooleanWrapper? = null,
    @SerialName("underlined") val underlined: BooleanWrapper? = null,
    @SerialName("hex_color") val hexColor: String? = null,
    @SerialName("max_chars") val maxChars: Int? = null,
    @SerialName("max_lines") val maxLines: Int? = null,
) {
    val conditionJson: String? get() = dependency?.toString()
}
