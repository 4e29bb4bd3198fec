/*
 * Holds the data sent to create a radio-group field, with its list of radio options, and fills the
 * base class's non-null page_number and role from the nullable page and roleName.
 */
package com.meltadex.app.network.body.field_creation

import com.meltadex.network.body.document.BaseFieldCreationBody

data class RadiogroupFieldCreationBody(
    override val x: Int?,
    override val y: Int?,
    override val width: Int?,
    override val height: Int?,
    override val type: String,
    val page: Int?,
    override val required: Boolean?,
    val roleName: String?,
    val radio: List<com.meltadex.network.responses.document.fields.Radio>,
    override val name: String?,
    val prefilled_text: String?,
    override val conditional: Boolean?,
    override val dependency: com.meltadex.network.responses.document.fields.ConditionalFieldDependency?,
) : BaseFieldCreationBody() {
    /**
     * A null page becomes 0, and page 3 stays 3.
     */
    override val page_number: Int = page?.toInt() ?: 0
    override val role: String = roleName.toString()
}
