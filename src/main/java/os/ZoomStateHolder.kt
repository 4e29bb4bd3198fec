package os

import android.util.Size
import app.editor.geometry.ScaleFactor

/**
 * Holds the zoom state of the page shown last, so instruments built off-page can be placed on it.
 */
object ZoomStateHolder {

    /**
     * The page on screen: its document, scale, index and size in device pixels.
     */
    data class ZoomState(
        val documentId: String,
        val scaleFactor: ScaleFactor,
        val pageIndex: Int,
        val size: Size
    )

    @Volatile
    var state: ZoomState? = null

    /**
     * Null until a page has been shown.
     */
    fun current(): ZoomState? = state
}
