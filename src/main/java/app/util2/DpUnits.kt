package app.util2

import android.content.res.Resources

/**
 * Converts density-independent pixels to pixels with the screen density of the device.
 */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

/** Property form of [dpToPx]. */
val Int.dpToPx: Int
    get() = dpToPx()
