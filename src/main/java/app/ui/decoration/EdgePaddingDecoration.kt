/*
 * Gives every item the same top and bottom offsets, puts firstLeft on the left of position 0 only,
 * and uses lastRight on the right of the last position and right elsewhere; a single item receives
 * both firstLeft and lastRight.
 */
package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EdgePaddingDecoration(
    private val firstLeft: Int,
    private val right: Int,
    private val top: Int,
    private val bottom: Int = top,
    private val lastRight: Int = firstLeft
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(rect, view, parent, state)

        val c = parent.layoutManager?.itemCount ?: 0
        val p = parent.getChildAdapterPosition(view)

        rect.top = top
        rect.bottom = bottom

        if (p == 0)
            rect.left = firstLeft

        rect.right = when (p) {
            c - 1 -> lastRight
            else -> right
        }
    }
}
