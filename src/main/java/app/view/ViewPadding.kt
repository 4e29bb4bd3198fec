package app.view

import android.view.View

/**
 * Changes the top padding and keeps the other three sides.
 */
fun View.setPaddingTop(top: Int) {
    setPadding(paddingLeft, top, paddingRight, paddingBottom)
}
