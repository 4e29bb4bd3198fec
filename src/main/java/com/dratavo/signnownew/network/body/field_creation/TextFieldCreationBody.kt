/*
 * Carries the request data for creating a text field. Beyond the shared creation fields, it adds
 * validation, prefilled text, a label, a calculation formula with precision, and optional font and
 * layout settings. The @SerializedName annotations give Gson the snake_case keys these properties
 * are written under. The page and roleName values are turned into the base class's non-null
 * page_number and role when the object is built.
 */
package com.dratavo.signnownew.network.body.field_creation

import com.google.gson.annotations.SerializedName
import com.meltadex.network.body.document.BaseFieldCreationBody
import com.meltadex.network.responses.document.fields.ConditionalFieldDependency
import com.meltadex.network.responses.document.fields.FormulaToTreeParserV2

/**
 * The style and limit parameters default to null, so callers may leave them out; size is the only
 * one declared as var.
 */
data class TextFieldCreationBody(
    override val x: Int?,
    override val y: Int?,
    override val width: Int?,
    override val height: Int?,
    override val type: String,
    val page: Int?,
    override val required: Boolean?,
    val roleName: String?,
    override val name: String?,
    @SerializedName(value = "validator_id")
    val validatorId: String?,
    @SerializedName(value = "prefilled_text")
    val prefilledText: String?,
    val label: String?,
    @SerializedName(value = "calculation_formula")
    val calculationFormula: FormulaToTreeParserV2.FormulaNode?,
    val formula: String?,
    @SerializedName(value = "calculation_precision")
    val precision: Int?,

    @SerializedName(value = "font")
    val font: String? = null,
    @SerializedName(value = "size")
    var size: Int? = null,
    @SerializedName(value = "align")
    val align: String? = null,
    @SerializedName(value = "valign")
    val valign: String? = null,
    @SerializedName(value = "color")
    val color: String? = null,
    @SerializedName(value = "bold")
    val bold: Boolean? = null,
    @SerializedName(value = "italic")
    val italic: Boolean? = null,
    @SerializedName(value = "underline")
    val underline: Boolean? = null,
    @SerializedName(value = "max_chars")
    val maxChars: Int? = null,
    @SerializedName(value = "max_lines")
    val maxLines: Int? = null,
    override val conditional: Boolean?,
    override val dependency: ConditionalFieldDependency?
) : BaseFieldCreationBody() {
    // With page = null, page_number is 0.
    override val page_number: Int = page ?: 0
    // A null roleName gives role the text "null".
    override val role: String = roleName.toString()
}
