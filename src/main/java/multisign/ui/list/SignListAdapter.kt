/*
 * Feeds a RecyclerView with sign rows and, while more may exist, a single trailing LoadMore row
 * shown as the add-sign title. submitList wraps the models and appends the trailing row. It then
 * diffs the result against the current rows with SignDiffCallback, replaces the backing list and
 * dispatches the updates. Both click callbacks are passed unchanged to each SignViewHolder when it
 * binds.
 */
package multisign.ui.list

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.meltadex.network.responses.document.Sign
import data.sign.MultiSignModel
import signing.LayoutIds
import app.util2.inflateLayout
import app.util2.replaceAllElements

internal class SignListAdapter(
    private val sign: Sign,
    private val onItemClick: (MultiSignModel) -> Unit,
    private val onItemLongClick: (MultiSignModel) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        internal const val LOAD_MORE = 1111

        internal const val SIGN = 2222
    }

    private val items: ArrayList<SignListItem> = ArrayList()

    /**
     * This is only ever set to false, so once a full page arrives the trailing row stays gone for
     * this adapter, even if a later list is shorter.
     */
    private var hasMore = true

    /**
     * Call setPageSize before a large list is submitted, because a list that reaches the old
     * threshold switches hasMore off for good.
     */
    private  var pageSize: Int = 1000

    fun submitList(list: List<MultiSignModel>) {
        // Once the list reaches the page size, the trailing item is no longer shown.
        if (list.size >= pageSize) {
            hasMore = false
        }

        val newItems: ArrayList<SignListItem> = ArrayList()

        newItems.addAll(
            list.map { SignListItem.SignItem(sign = it) }
        )

        // With pageSize 1000, a 3-model list gives 4 rows (3 SignItems plus LoadMore). A
        // 1000-model list gives 1000 rows and no LoadMore.
        if (hasMore) {
            newItems.add(SignListItem.LoadMore)
        }

        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(
            SignDiffCallback(
                oldItems = items,
                newItems = newItems
            )
        )

        // The diff is calculated before items is updated, because the callback reads items as the
        // old list. Dispatching afterwards keeps getItemCount consistent with the reported
        // changes.
        items.replaceAllElements(newList = newItems)

        diffResult.dispatchUpdatesTo(this)
    }

    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    override fun getItemCount(): Int = items.size

    /**
     * The sealed class makes this `when` exhaustive, so each row maps to exactly one view type.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is SignListItem.SignItem -> SIGN

        is SignListItem.LoadMore -> LOAD_MORE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {

            is SignViewHolder -> holder.bind(
                item = items[position] as SignListItem.SignItem,
                onItemClick = onItemClick,
                onItemLongClick = onItemLongClick
            )

            is AddSignViewHolder -> holder.bind(sign)
        }
    }

    /**
     * Any view type other than SIGN, which means LOAD_MORE here, gets the add-sign row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            SIGN -> SignViewHolder(parent.inflateLayout(LayoutIds.itemSign))

            else -> AddSignViewHolder(parent.inflateLayout(LayoutIds.itemAddSign))
        }
}
