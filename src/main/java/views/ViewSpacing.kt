package views

import android.view.View
import android.view.ViewGroup

/** Sets the same margin on all four sides of this view. */
fun View.setViewMargin(margin: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams
        ?: ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    params.setMargins(margin, margin, margin, margin)
    layoutParams = params
}

/** Sets the same padding on all four sides of this view. */
fun View.setViewPadding(padding: Int) {
    setPadding(padding, padding, padding, padding)
}
