package zoom

/**
 * @param x x coordinate
 * @param y y coordinate
 * @param itemWidth item width
 * @param itemHeight item height
 */
data class ZoomPoint(
    val x: Int,
    val y: Int,
    val itemWidth: Int,
    val itemHeight: Int
)
