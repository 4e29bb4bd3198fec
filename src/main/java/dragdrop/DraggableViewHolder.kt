package dragdrop

/**
 * A row that shows when it is picked up for dragging and when it is put down.
 */
interface DraggableViewHolder {

    fun onItemSelected()

    fun onItemCleared()
}
