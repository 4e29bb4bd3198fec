/*
 * Request body for creating an attachment field. It carries position, size, type, page, role,
 * label and the conditional dependency expected by the base creation body.
 */
package com.meltadex.app.network.body.field_creation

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
     * A null page becomes page 0.
     */
    override val page_number: Int = page ?: 0
    /**
     * toString() on a null roleName yields the text "null" instead of failing.
     */
    override val role: String = roleName.toString()
}
