/*
 * Holds the request data for creating a field of the given type, and maps its nullable page and
 * role name onto the base class's non-null page_number and role.
 */
package com.dratavo.signnownew.network.body.field_creation

import com.meltadex.network.body.document.BaseFieldCreationBody
import com.meltadex.network.responses.document.fields.ConditionalFieldDependency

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
        override val dependency: ConditionalFieldDependency?
): BaseFieldCreationBody() {
    /**
     * A null page becomes 0.
     */
    override val page_number: Int = page ?: 0
    /**
     * A null roleName becomes the text "null".
     */
    override val role: String = roleName.toString()
}
