/*
 * View that reports its position and moves by whole-pixel steps during drags.
 */
package app.editor.touch

interface DraggableView {

    fun getPositionX(): Float
    fun getPositionY(): Float


    fun moveBy(x: Int, y: Int)
}
