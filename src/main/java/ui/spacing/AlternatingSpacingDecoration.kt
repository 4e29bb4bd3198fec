/*
 * Sets insets by the parity of the adapter position, with a special case for a header at position
 * 0. The space values are used exactly as given, with no unit conversion, and the two-column flag
 * only changes the header's insets.
 */
package ui.spacing

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class AlternatingSpacingDecoration(
    private val leftRightSpace: Int,
    private val topBottomSpace: Int,
    private val hasHeader: Boolean,
    private val isTwoColumnsVariant: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // A view without an adapter position gives -1, and -1 % 2 is -1, so it takes the else
        // branch.
        val index = parent.getChildAdapterPosition(view)

        when {
            // In the two-column variant the header's top uses leftRightSpace and its right uses
            // topBottomSpace.
            index == 0 && hasHeader -> {
                outRect.left = leftRightSpace
                outRect.top = if (isTwoColumnsVariant) leftRightSpace else topBottomSpace
                outRect.right = if (isTwoColumnsVariant) topBottomSpace else 0
            }
            // Even positions set only left and top. With hasHeader false and leftRightSpace 16,
            // position 2 gets left 16 and top 16, and fields not assigned keep the values the rect
            // arrived with.
            index % 2 == 0 -> {
                outRect.left = leftRightSpace
                outRect.top = if (hasHeader) topBottomSpace else leftRightSpace
            }
            else -> {
                outRect.top = if (hasHeader) topBottomSpace else leftRightSpace
                outRect.right = if (hasHeader) topBottomSpace else leftRightSpace
                outRect.left = if (hasHeader) topBottomSpace else leftRightSpace
            }
        }
    }
}
