/*
 * Gson-decoded result of a document conversion. Every field is nullable, so a missing JSON key
 * leaves null instead of failing.
 */
package com.meltadex.network.responses.integration.pdf_filler

import com.google.gson.annotations.SerializedName

data class DratavoDocumentConversionResult(
    val id: String?,
    @SerializedName("has_fields") val hasFields: Boolean?,
    @SerializedName("is_template") val isTemplate: Boolean?,
    @SerializedName("fields_missed") val fieldsMissed: Boolean?
)
