package util

import android.content.res.Resources

/**
 * The size a picked signature image is scaled to: the width and height of the device screen.
 */
object SignSize {
    fun width(): Int = Resources.getSystem().displayMetrics.widthPixels

    fun height(): Int = Resources.getSystem().displayMetrics.heightPixels
}
