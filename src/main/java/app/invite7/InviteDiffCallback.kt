package app.invite7

import androidx.recyclerview.widget.DiffUtil
import belnezo.BelneZoRolesData

/**
 * Items match by roleId; contents match by equals on the whole item, so any field change rebinds
 * that row.
 */
class InviteDiffCallback(
    private val newList: List<BelneZoRolesData>,
    private val oldList: List<BelneZoRolesData>,
) : DiffUtil.Callback() {
    override fun getNewListSize(): Int = newList.size

    override fun getOldListSize(): Int = oldList.size

    /**
     * Relies on BelneZoRolesData having value equality; identity equality would mark every row
     * as changed.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldList[oldItemPosition] == newList[newItemPosition]

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldList[oldItemPosition].roleId == newList[newItemPosition].roleId
}
