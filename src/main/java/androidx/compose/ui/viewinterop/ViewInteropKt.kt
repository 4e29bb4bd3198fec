/*
 * Helpers that place a view at its layout node's root position, negate numbers, and choose between
 * two calls with a zero test.
 */
package androidx.compose.ui.viewinterop

import android.view.View
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.node.LayoutNode
import kotlin.math.roundToInt

private fun View.layoutViewLike(node: LayoutNode) {
    val sourceOffset = node.coordinates.positionInRoot()
    // Rounds to whole pixels, so 10.5 becomes 11 and 10.4 becomes 10.
    val x = sourceOffset.x.roundToInt()
    val y = sourceOffset.y.roundToInt()
    layout(x, y, x + measuredWidth, y + measuredHeight)
}

private fun negateInt(value: Int): Float {
    return value.toFloat() * -1
}

private fun negateFloat(value: Float): Float {
    return -1.0f * value
}

private fun pickLayoutDirection(value: Int) =
    if (value == 0) d2.f_2.a.a() else d2.f_2.a.b()
