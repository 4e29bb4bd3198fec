package app.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a horizontal list: [edgeSpacing] before the first and after the last item,
 * [itemSpacing] between items, and [verticalSpacing] above and below every item.
 */
class SpacingItemDecoration(
    private val edgeSpacing: Int,
    private val itemSpacing: Int,
    private val verticalSpacing: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = state.itemCount
        outRect.left = if (position == 0) edgeSpacing else itemSpacing / 2
        outRect.right = if (position == count - 1) edgeSpacing else itemSpacing - itemSpacing / 2
        outRect.top = verticalSpacing
        outRect.bottom = verticalSpacing
    }
}
