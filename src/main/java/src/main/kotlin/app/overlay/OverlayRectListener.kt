/*
 * Extends PdfViewport with a callback that receives a new rectangle and an edit-mode flag.
 */
package app.overlay

import android.graphics.RectF
import app.viewer.PdfViewport

interface OverlayRectListener : PdfViewport {
    fun onRectChanged(
        newRect: RectF,
        inEditMode: Boolean,
    )
}
