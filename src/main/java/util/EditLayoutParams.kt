package util

import android.view.View
import android.view.ViewGroup

/**
 * Changes this view's layout params in place, as the given type, and sets them again so the view
 * lays itself out anew.
 */
inline fun <reified T : ViewGroup.LayoutParams> View.editLayoutParams(edit: (T) -> Unit) {
    val params = layoutParams as T
    edit(params)
    layoutParams = params
}
