/*
 * Holds the data for a request that creates a text field on a document: placement, type, page,
 * role, validation, prefilled text, a parsed calculation formula, styling and a conditional
 * dependency. Geometry and flags override the shared BaseFieldCreationBody members, while page
 * number and role are derived from nullable constructor inputs.
 */
package com.meltadex.app.network.body.field_creation

import com.google.gson.annotations.SerializedName
import com.meltadex.network.body.document.BaseFieldCreationBody
import com.meltadex.network.responses.document.fields.ConditionalFieldDependency
import com.meltadex.network.responses.document.fields.FormulaToTreeParserV2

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
        @SerializedName("validator_id") val validatorId: String?,
        @SerializedName("prefilled_text") val prefilledText: String?,
        val label: String?,
        @SerializedName("calculation_formula")
        val calculationFormula: FormulaToTreeParserV2.FormulaNode?,
        val formula: String?,
        @SerializedName("calculation_precision") val precision: Int?,

        @SerializedName("font") val font: String? = null,
        @SerializedName("size") var size: Int? = null,
        @SerializedName("align") val align: String? = null,
        @SerializedName("valign") val valign: String? = null,
        @SerializedName("color") val color: String? = null,
        @SerializedName("bold") val bold: Boolean? = null,
        @SerializedName("italic") val italic: Boolean? = null,
        @SerializedName("underline") val underline: Boolean? = null,
        @SerializedName("max_chars") val maxChars: Int? = null,
        @SerializedName("max_lines") val maxLines: Int? = null,

        override val conditional: Boolean?,
        override val dependency: ConditionalFieldDependency?,
) : BaseFieldCreationBody() {
    /**
     * A null page defaults to 0; for example, page 3 gives 3.
     */
    override val page_number: Int = page?.toInt() ?: 0
    /**
     * A null roleName becomes the text "null" rather than staying null, because Kotlin's toString
     * on a nullable value returns that string.
     */
    override val role: String = roleName.toString()
}
