/*
 * Tells DiffUtil how the adapter's old and new lists differ: rows are the same item only when
 * fully equal, and have unchanged content when their ids match. The constructor takes the new list
 * before the old.
 */
package document3

import androidx.recyclerview.widget.DiffUtil

class FolderDiffCallback(
    private val newItems: List<ListItem>,
    private val oldItems: List<ListItem>,
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition].id == newItems[newItemPosition].id

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}
