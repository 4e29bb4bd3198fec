/*
 * Holds the adapter's own list of items for a RecyclerView. setItems replaces the whole list, view
 * types separate folders from files, and binding wires each row's click to the callback.
 * Subclasses create and fill the view holders.
 */
package clouds.ui

import androidx.recyclerview.widget.RecyclerView
import app.cloud2.DriveItem

/**
 * Abstract adapter to display DriveItem list inside the FolderFragment
 * Holds the list of displayed items
 */
abstract class FolderItemsAdapter(
    private val onItemClick: (item: DriveItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Items to display
     */
    private val _items = mutableListOf<DriveItem>()
    val items: List<DriveItem> get() = _items
    protected val itemsForSubclass: List<DriveItem> get() = _items

    fun setItems(items: List<DriveItem>) {
        // The caller's items are copied, so later changes to that list don't reach the adapter;
        // every row is then rebound.
        _items.clear()
        _items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = _items.size

    override fun getItemViewType(position: Int) =
        when (_items[position]) {
            is DriveItem.DriveFolder -> TYPE_FOLDER
            is DriveItem.DriveFile -> TYPE_FILE
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            onItemClick(_items[position])
        }
    }

    companion object {
        const val TYPE_FOLDER = 1
        const val TYPE_FILE = 2
    }
}
