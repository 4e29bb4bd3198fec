package com.meltadex.network.body.document.metadata.fields

import com.google.gson.annotations.SerializedName
import com.meltadex.network.responses.document.fields.ConditionalFieldDependency

/**
 * The properties every field request body sends; the subclasses add their type-specific keys.
 * Arguments are positional: x, y, width, height, page, type, required, name, role, conditional,
 * dependency.
 */
abstract class FieldBody(
    @SerializedName("x") val x: Int,
    @SerializedName("y") val y: Int,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    @SerializedName("page_number") val pageNumber: Int,
    @SerializedName("type") val type: String,
    @SerializedName("required") val required: Boolean,
    @SerializedName("name") val name: String,
    @SerializedName("role") val role: String,
    @SerializedName("conditional") val conditional: Boolean,
    @SerializedName("dependency") val dependency: ConditionalFieldDependency?
)
