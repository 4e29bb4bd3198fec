/*
 * Pairs horizontal and vertical scale factors and prints both in toString.
 */
package app.editor.geometry

data class ScaleFactor(val x: Float, val y: Float) {
    override fun toString(): String {
        return "sf_x: ${x} , sf_y: ${y}"
    }
}
