/*
 * Request body for creating a dropdown field. The SerializedName annotations give Gson the wire
 * keys for the options list, the custom-option flag and the prefilled text, while page and
 * roleName are folded into the base class's non-null page_number and role.
 */
package com.dratavo.signnownew.network.body.field_creation

import com.google.gson.annotations.SerializedName
import com.meltadex.network.body.document.BaseFieldCreationBody
import com.meltadex.network.responses.document.fields.ConditionalFieldDependency

data class DropdownFieldCreationBody(
    override val x: Int?,
    override val y: Int?,
    override val width: Int?,
    override val height: Int?,
    override val type: String,
    val page: Int?,
    override val required: Boolean?,
    val roleName: String?,
    @SerializedName("enumeration_options")
    val options: List<String>,
    @SerializedName("custom_defined_option")
    val customDefinedOption: Boolean?,
    val label: String?,
    override val name: String?,
    @SerializedName("prefilled_text")
    val prefilledText: String?,
    override val conditional: Boolean?,
    override val dependency: ConditionalFieldDependency?
) : BaseFieldCreationBody() {

    /**
     * A null page becomes page 0.
     */
    override val page_number: Int = page ?: 0
    /**
     * A null roleName is rendered as the string "null".
     */
    override val role: String = roleName.toString()
}
