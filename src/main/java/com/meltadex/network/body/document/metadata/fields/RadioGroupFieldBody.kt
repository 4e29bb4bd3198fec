/*
 * Request body for a radio group field that adds the radio options and an optional prefilled text
 * to the values it passes to FieldBody; those arguments go in FieldBody's order, with fontSize
 * before name and label before placeholder.
 */
package com.meltadex.network.body.document.metadata.fields

import com.google.gson.annotations.SerializedName
import com.meltadex.network.responses.document.fields.ConditionalFieldDependency
import com.meltadex.network.responses.document.fields.Radio

internal class RadioGroupFieldBody(
    x: Int,
    y: Int,
    width: Int,
    height: Int,
    name: String,
    fontSize: Int,
    isRequired: Boolean,
    placeholder: String,
    label: String,
    radios: List<Radio>,
    prefilledText: String?,
    isReadOnly: Boolean,
    dependency: ConditionalFieldDependency?
) : FieldBody(x, y, width, height, fontSize, name, isRequired, label, placeholder, isReadOnly, dependency) {
    @SerializedName("radio") val radios: List<Radio> = radios
    @SerializedName("prefilled_text") val prefilledText: String? = prefilledText
}
