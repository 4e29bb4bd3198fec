/*
 * Request body for creating a radio-group field, carrying its Radio entries and prefilled_text,
 * with page and role normalized the same way as in the other field bodies.
 */
package com.dratavo.signnownew.network.body.field_creation

import com.meltadex.network.body.document.BaseFieldCreationBody
import com.meltadex.network.responses.document.fields.ConditionalFieldDependency
import com.meltadex.network.responses.document.fields.Radio

data class RadiogroupFieldCreationBody(
    override val x: Int?,
    override val y: Int?,
    override val width: Int?,
    override val height: Int?,
    override val type: String,
    val page: Int?,
    override val required: Boolean?,
    val roleName: String?,
    val radio: List<Radio>,
    override val name: String?,
    val prefilled_text: String?,
    override val conditional: Boolean?,
    override val dependency: ConditionalFieldDependency?
) : BaseFieldCreationBody() {

    /**
     * Defaults to page 0 when page is null.
     */
    override val page_number: Int = page ?: 0
    /**
     * Uses the same toString mapping, so a null roleName becomes "null".
     */
    override val role: String = roleName.toString()
}
