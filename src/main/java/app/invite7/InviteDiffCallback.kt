/*
 * Tells DiffUtil how two role lists differ: rows match by role id, and a matched row counts as
 * unchanged only when the whole entry is equal.
 */
package app.invite7

import androidx.recyclerview.widget.DiffUtil
import belnezo.FieldInviteRolesData

/**
 * Argument order is new list first, then old.
 */
class InviteDiffCallback(
    private val newList: List<FieldInviteRolesData>,
    private val oldList: List<FieldInviteRolesData>,
) : DiffUtil.Callback() {
    override fun getNewListSize(): Int = newList.size

    override fun getOldListSize(): Int = oldList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldList[oldItemPosition] == newList[newItemPosition]

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldList[oldItemPosition].roleId == newList[newItemPosition].roleId
}
