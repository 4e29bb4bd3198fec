/*
 * Overrides only the sides whose values are non-null: left and right on every item, top on the
 * first item and bottom on the last.
 */
package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class OptionalSpacingDecoration(
    private val firstItemTop: Int? = null,
    private val lastItemBottom: Int? = null,
    private val left: Int? = null,
    private val right: Int? = null
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(rect, view, parent, state)

        val c = parent.layoutManager?.itemCount ?: 0
        val p = parent.getChildAdapterPosition(view)

        if (p == RecyclerView.NO_POSITION)
            return

        if (firstItemTop != null && (p == 0 || c == 1))
            rect.top = firstItemTop

        // With a single item only firstItemTop applies, so its bottom stays at the zero set by
        // super.
        if (lastItemBottom != null && p == c - 1 && c != 1)
            rect.bottom = lastItemBottom

        this.left?.apply { rect.left = this }
        this.right?.apply { rect.right = this }
    }
}
