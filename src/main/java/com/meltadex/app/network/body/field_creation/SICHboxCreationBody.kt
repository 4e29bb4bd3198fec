/*
 * Holds the data sent to create a SICHbox field, whose prefilled value is a Boolean, and derives
 * page_number and role from the nullable page and roleName.
 */
package com.meltadex.app.network.body.field_creation

import com.meltadex.network.body.document.BaseFieldCreationBody

data class SICHboxCreationBody(
    override val x: Int?,
    override val y: Int?,
    override val width: Int?,
    override val height: Int?,
    override val type: String,
    val page: Int?,
    override val required: Boolean?,
    val roleName: String?,
    override val name: String?,
    val prefilled_text: Boolean?,
    override val conditional: Boolean?,
    override val dependency: com.meltadex.network.responses.document.fields.ConditionalFieldDependency?,
) : BaseFieldCreationBody() {
    override val page_number: Int = page?.toInt() ?: 0
    /**
     * A null roleName gives the four-letter string "null", not a null role.
     */
    override val role: String = roleName.toString()
}
