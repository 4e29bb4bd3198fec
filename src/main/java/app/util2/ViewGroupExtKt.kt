/*
 * Extension functions for ViewGroup and View that list children, inflate layouts into a parent,
 * and set margins.
 */
package app.util2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams

fun ViewGroup.getChildren() : List<View> {
    return ArrayList<View>().apply {
        // Builds a snapshot, so children added or removed later do not appear in the returned
        // list.
        for (i in 0 until this@getChildren.childCount) {
            this.add(this@getChildren.getChildAt(i))
        }
    }
}

fun ViewGroup.inflateLayout(layoutId: Int, attachToRoot: Boolean = false): View {
    // With attachToRoot false, the parent only supplies layout params and the inflated view is
    // returned unattached.
    return LayoutInflater.from(this.context).inflate(layoutId, this, attachToRoot)
}

fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    try {
        val p = this.layoutParams
        // Views whose params are not MarginLayoutParams are left unchanged, and any exception is
        // swallowed.
        if (p is MarginLayoutParams) {
            p.setMargins(left, top, right, bottom)
            // Assigning layoutParams again makes the view request a new layout with the new
            // margins.
            this.layoutParams = p
        }
    } catch (error: Exception) {
    }
}
