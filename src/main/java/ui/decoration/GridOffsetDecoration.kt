/*
 * Adds offsets only to items in the first or last grid row, each switched on by its own flag;
 * items in middle rows keep whatever the superclass set.
 */
package ui.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.floor

class GridOffsetDecoration(
    private val bottom: Int? = null,
    private val top: Int? = null,
    private val left: Int? = null,
    private val right: Int? = null,
    private val includeBottom: Boolean = false,
    private val includeTop: Boolean = false
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val count = parent.layoutManager?.itemCount ?: 0
        val position = parent.getChildAdapterPosition(view)
        // Views with no adapter position get no extra offset.
        if (position == RecyclerView.NO_POSITION) return
        // bottom feeds the bottom inset and top the top inset; absent values count as zero.
        val verticalOffset = bottom ?: 0
        val horizontalOffset = top ?: 0
        val spanLeft = left ?: 0
        val spanRight = right ?: 0

        // Non-grid layouts count as one column. With 7 items and 3 spans, floor(6/3) = 2 gives a
        // threshold of 6, so only position 6 is in the last row.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        // Item is in the last row, whether that row is full or not
        val isBottom =
            position >= spanCount * floor((count - 1) / spanCount.toDouble())

        // The first row wins when both flags match one item, and both branches apply the same
        // left, top, right, bottom values. count > 0 covers the empty case, where floor(-1/3) = -1
        // would put every position in the last row.
        if ((position == 0 || position < spanCount) && includeTop) {
            outRect[spanLeft, horizontalOffset, spanRight] = verticalOffset
        } else if (count > 0 && isBottom && includeBottom) {
            outRect[spanLeft, horizontalOffset, spanRight] = verticalOffset
        }
    }
}
