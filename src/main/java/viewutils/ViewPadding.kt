package viewutils

import android.view.View

/**
 * The same padding on all four sides.
 */
fun View.setPaddingAll(padding: Int) {
    setPadding(padding, padding, padding, padding)
}
