package recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter over a plain list of items; setting [items] redraws the whole list, and [onItemClick] is
 * handed to the view holders by the subclass.
 */
abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var onItemClick: (T) -> Unit = {}

    var onItemLongClick: (T) -> Boolean = { false }

    override fun getItemCount(): Int = items.size
}
