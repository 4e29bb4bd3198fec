/*
 * Extends ZoomableView with scale-to-zoom conversion, scrolling, point zoom and zoom-to-rectangle,
 * the first two moves optionally animated.
 */
package app.viewer

import android.graphics.RectF

interface PdfViewport : ZoomableView {

    fun scaleToZoom(scale: Float): Float
    fun scrollTo(x: Float, y: Float, animate: Boolean)
    fun zoomAt(x: Float, y: Float, zoom: Float, animate: Boolean)
    fun zoomToRect(box: RectF)
}
