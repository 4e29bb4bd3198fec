package utils

import android.view.View

/**
 * Makes the view take clicks and focus, so a listener set on it is reached by touch and by
 * keyboard.
 */
fun View.setupClickable() {
    isClickable = true
    isFocusable = true
}
