/*
 * Exposes a read-only zoom value and a setter for a FloatListener scroll listener.
 */
package app.viewer

import zoom.FloatListener

interface ZoomableView {

    val zoom: Float
    fun setScrollListener(listener: FloatListener)
}
