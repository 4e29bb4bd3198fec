package rg

/**
 * Where an element sits and how large it is: left, top, width and height.
 */
data class Position(
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float
)
