package app.editor.touch

interface DraggableView {

    val positionX: Float
    val positionY: Float

    /**
     * Offsets are whole pixels in the view's unzoomed coordinates.
     */
    fun moveBy(x: Int, y: Int)
}
