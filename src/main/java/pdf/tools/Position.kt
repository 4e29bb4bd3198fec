package pdf.tools

/**
 * Data class representing the position and size of an element.
 *
 * @property x The x-coordinate of the element.
 * @property y The y-coordinate of the element.
 * @property width The width of the element.
 * @property height The height of the element.
 */
data class Position(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int
)
