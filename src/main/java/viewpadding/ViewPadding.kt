package viewpadding

import android.view.View

/**
 * Top and bottom padding set to the same value; left and right are kept.
 */
fun View.setVerticalPadding(padding: Int) {
    setPadding(paddingLeft, padding, paddingRight, padding)
}

/**
 * Left and right padding set to the same value; top and bottom are kept.
 */
fun View.setHorizontalPadding(padding: Int) {
    setPadding(padding, paddingTop, padding, paddingBottom)
}

/**
 * Changes the top padding and keeps the other three sides.
 */
fun View.setTopPadding(top: Int) {
    setPadding(paddingLeft, top, paddingRight, paddingBottom)
}

/**
 * Changes the bottom padding and keeps the other three sides.
 */
fun View.setBottomPadding(bottom: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, bottom)
}
