/*
 * Applies fixed left, top, right and bottom spacing to each item of a LinearLayoutManager list,
 * with extra top space on the first item and, when applyToLast is set, the navigation bar's bottom
 * inset added under the last.
 */
package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ItemSpacingDecoration(
    private val insets: SpacingParams,
    private val applyToLast: Boolean = true
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(rect, view, parent, state)

        val c = parent.layoutManager?.itemCount ?: 0
        val p = parent.getChildAdapterPosition(view)

        // Views without an adapter position keep the zero offsets set by super.
        if (p == RecyclerView.NO_POSITION)
            return

        // Other layout managers throw IllegalStateException; subclasses such as GridLayoutManager
        // pass.
        when (parent.layoutManager) {
            is LinearLayoutManager -> rect.set(insets.left, insets.top, insets.right, insets.bottom)
            else -> error("The decoration supports only the LinearLayoutManager")
        }

        // For example, top 8 and firstTop 16 give the first item 24.
        if (p == 0)
            rect.top += insets.firstTop

        // The last item also gets the bottom window inset added.
        if (p == c - 1 && applyToLast)
            rect.bottom += WindowInsetsCompat.toWindowInsetsCompat(view.rootWindowInsets)
                .getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
    }

    class SpacingParams(
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int,
        val firstTop: Int = 0
    )
}
