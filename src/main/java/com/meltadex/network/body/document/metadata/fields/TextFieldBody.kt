/*
 * Describes a text form field for Gson serialization. Placement, identity, required, read-only and
 * dependency values go up to FieldBody. This class adds text-specific JSON keys: validator,
 * prefilled text, calculation formula and precision, label, and optional styling and length
 * limits.
 */
package com.meltadex.network.body.document.metadata.fields

import com.google.gson.annotations.SerializedName
import com.meltadex.network.responses.document.fields.ConditionalFieldDependency

/**
 * Every styling and limit parameter defaults to null, so callers may omit them. size is a var and
 * can be changed after construction, while the other added values are fixed.
 */
class TextFieldBody(
        x: Int,
        y: Int,
        pageNumber: Int,
        width: Int,
        id: String,
        height: Int,
        required: Boolean,
        type: String,
        name: String,
        @SerializedName("validator_id") val validatorId: String?,
        @SerializedName("prefilled_text") val prefilledText: String?,
        val label: String,
        @SerializedName("calculation_formula") val calculationFormula: FormulaToTreeParser.FormulaNode?,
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
        readOnly: Boolean,
        dependency: ConditionalFieldDependency?
) : FieldBody(x, y, pageNumber, width, height, id, required, name, type, readOnly, dependency)
