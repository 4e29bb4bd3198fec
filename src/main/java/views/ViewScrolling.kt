package views

import android.graphics.Rect
import android.view.View

/** Asks the scrolling parents to bring the whole of this view on screen. */
fun View.scrollToView() {
    requestRectangleOnScreen(Rect(0, 0, width, height), false)
}
