/*
 * Holds a clicked position together with its scale factor and page index.
 */
package app.editor.geometry

data class ClickedPoint(
    val x: Float,
    val y: Float,
    val scaleFactor: ScaleFactor,
    val pageIndex: Int
)
