package dragdrop

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter whose items can be dragged to another position; DragCallback reports each move here.
 */
abstract class DraggableAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    abstract fun onItemMoved(fromPosition: Int, toPosition: Int)
}
