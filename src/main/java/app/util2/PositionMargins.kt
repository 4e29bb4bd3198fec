package app.util2

import android.view.View
import android.view.ViewGroup

/**
 * Spaces grouped list rows: the first row keeps a gap above it, the following rows sit 1dp apart.
 */
fun View.applyPositionMargins(position: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin = if (position == 0) 8.dpToPx() else 1.dpToPx()
    layoutParams = params
}
