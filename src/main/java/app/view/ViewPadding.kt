package app.view

import android.view.View

/**
 * Changes the top padding and keeps the other three sides.
 */
fun View.setPaddingTop(top: Int) {
    setPadding(paddingLeft, top, paddingRight, paddingBottom)
}

/** Sets the same left and right padding, keeping top and bottom. */
fun View.setPaddingHorizontal(padding: Int) = setPadding(padding, paddingTop, padding, paddingBottom)

/** Sets the same top and bottom padding, keeping left and right. */
fun View.setPaddingVertical(padding: Int) = setPadding(paddingLeft, padding, paddingRight, padding)
