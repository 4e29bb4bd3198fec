/*
 * Compares two role lists for DiffUtil. Rows count as the same item when their recipients share a
 * roleId, and as unchanged when their RoleViewData values are equal.
 */
package app.roles.ui

import androidx.recyclerview.widget.DiffUtil
import app.role.RoleViewData

/**
 * Takes the new list first and the old list second.
 */
class RoleDiffCallback(
    private val new: List<RoleViewData>,
    private val old: List<RoleViewData>,
) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = old[oldItemPosition].recipient
        val new = new[newItemPosition].recipient
        return old.roleId == new.roleId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return old[oldItemPosition] == new[newItemPosition]
    }

    override fun getNewListSize(): Int = new.size

    override fun getOldListSize(): Int = old.size
}
