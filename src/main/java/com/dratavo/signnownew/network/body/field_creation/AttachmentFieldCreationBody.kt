/*
 * Request body for creating an attachment field, mapping its nullable page and roleName inputs
 * onto the base class's non-null page_number and role.
 */
package com.dratavo.signnownew.network.body.field_creation

import com.meltadex.network.body.document.BaseFieldCreationBody
import com.meltadex.network.responses.document.fields.ConditionalFieldDependency

class AttachmentFieldCreationBody(
    override val x: Int?,
    override val y: Int?,
    override val width: Int?,
    override val height: Int?,
    override val type: String,
    val page: Int?,
    override val required: Boolean?,
    val roleName: String?,
    val label: String?,
    override val name: String?,
    override val conditional: Boolean?,
    override val dependency: ConditionalFieldDependency?
) : BaseFieldCreationBody() {

    /**
     * A missing page falls back to 0.
     */
    override val page_number: Int = page ?: 0
    /**
     * Calling toString on a null roleName yields the text "null", not an empty role.
     */
    override val role: String = roleName.toString()
}
