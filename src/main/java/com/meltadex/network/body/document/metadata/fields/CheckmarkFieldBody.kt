/*
 * Checkmark field request body that adds only the checked state to what FieldBody carries.
 */
package com.meltadex.network.body.document.metadata.fields

import com.google.gson.annotations.SerializedName
import com.meltadex.network.responses.document.fields.ConditionalFieldDependency

/**
 * isChecked is sent as a boolean under the key prefilled_text. Arguments reach FieldBody
 * positionally, with page before id and hint before name.
 */
internal class CheckmarkFieldBody(
    x: Int,
    y: Int,
    width: Int,
    height: Int,
    id: String,
    page: Int,
    required: Boolean,
    name: String,
    hint: String,
    @SerializedName("prefilled_text")
    val isChecked: Boolean,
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
