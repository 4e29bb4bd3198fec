package utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

/**
 * The view's current text as a plain string.
 */
fun TextView.getTextString(): String = text.toString()

/**
 * Hides the soft keyboard shown for [view]; nothing happens without a view.
 */
fun Context.hideKeyboard(view: View?) {
    view ?: return
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}
