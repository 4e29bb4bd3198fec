/*
 * Holds a view's box, of which toSize reads only the width and height.
 */
package app.editor.field

data class ViewMetrics(
        val x: Float,
        val y: Float,
        val width: Float,
        val height: Float
) {

    val widthValue : Float
        get() = width

    val heightValue : Float
        get() = height
}
