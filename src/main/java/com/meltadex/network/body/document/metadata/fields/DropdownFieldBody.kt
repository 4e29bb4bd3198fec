/*
 * Dropdown field request body that adds its option list, custom-option flag, label and optional
 * prefilled value to FieldBody's data.
 */
package com.meltadex.network.body.document.metadata.fields

import com.google.gson.annotations.SerializedName
import com.meltadex.network.responses.document.fields.ConditionalFieldDependency

/**
 * Arguments reach FieldBody positionally, with page before id and hint before name. Only
 * prefilledText may be null among the added properties.
 */
internal class DropdownFieldBody(
    x: Int,
    y: Int,
    width: Int,
    height: Int,
    id: String,
    page: Int,
    required: Boolean,
    name: String,
    @SerializedName("enumeration_options")
    val options: List<String>,
    @SerializedName("custom_defined_option")
    val customDefinedOption: Boolean,
    val label: String,
    hint: String,
    @SerializedName("prefilled_text")
    val prefilledText: String?,
    locked: Boolean,
    dependency: ConditionalFieldDependency?
) : FieldBody(
    x,
    y,
    width,
    height,
    page,
    id,
    required,
    hint,
    name,
    locked,
    dependency
)
