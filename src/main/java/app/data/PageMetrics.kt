/*
 * Integer width and height, zero by default, convertible to an Android Size.
 */
package app.data

import android.util.Size

data class PageMetrics(val width: Int = 0, val height: Int = 0) {
    val heightValue: Int
        get() = height
    val widthValue: Int
        get() = width

    fun toSize(): Size {
        return Size(width, height)
    }

    fun isEmpty(): Boolean {
        // Either side at zero counts as empty, for example 100x0.
        return width == 0 || height == 0
    }
}
