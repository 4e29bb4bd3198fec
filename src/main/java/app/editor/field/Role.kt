package app.editor.field

import app.signing.role.RoleId

/**
 * Identifies a role by its id, with a display name and the index of its assigned color.
 */
data class Role(

        val id: RoleId,

        val name: String,

    /**
     * Index of the color assigned to this role.
     * */
        val colorIndex: Int,
)
