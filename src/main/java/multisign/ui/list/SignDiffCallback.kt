/*
 * Tells DiffUtil how the adapter's previous and next rows relate, so only changed rows are
 * animated. Sign rows count as the same item when their ids match. They count as unchanged when
 * six of their model fields also agree. The LoadMore row matches only another LoadMore.
 */
package multisign.ui.list

import androidx.recyclerview.widget.DiffUtil

/**
 * The new list comes first here, so callers pass both lists by name to avoid swapping them.
 */
internal class SignDiffCallback(
    private val newItems: List<SignListItem>,
    private val oldItems: List<SignListItem>
) : DiffUtil.Callback() {

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        val oldSign = oldItems[oldItemPosition]

        val newSign = newItems[newItemPosition]

        // DiffUtil asks this only for pairs that areItemsTheSame accepted. A LoadMore pair
        // therefore always reports changed contents, and that row is rebound on every submit.
        return if (oldSign is SignListItem.SignItem && newSign is SignListItem.SignItem) {

            oldSign.sign.isDefault == newSign.sign.isDefault &&
                    oldSign.sign.isTemp == newSign.sign.isTemp &&
                    oldSign.sign.created == newSign.sign.created &&
                    oldSign.sign.filePath == newSign.sign.filePath &&
                    oldSign.sign.userId == newSign.sign.userId &&
                    oldSign.sign.signSql == newSign.sign.signSql
        } else false
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        val oldItem = oldItems[oldItemPosition]

        val newItem = newItems[newItemPosition]

        return when {
            oldItem is SignListItem.SignItem && newItem is SignListItem.SignItem -> {
                oldItem.sign.id == newItem.sign.id
            }

            oldItem is SignListItem.LoadMore && newItem is SignListItem.LoadMore -> {
                // LoadMore is an object, so this is true whenever both rows are LoadMore.
                oldItem == newItem
            }

            else -> false
        }
    }

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size
}
