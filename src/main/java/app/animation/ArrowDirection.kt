package app.animation

/**
 * Where an expand/collapse arrow points, with the rotations (in degrees) that animate it there:
 * TOP turns the arrow from pointing down to pointing up, DOWN turns it back.
 */
enum class ArrowDirection(private val start: Float, private val end: Float) {
    TOP(0f, 180f),
    DOWN(180f, 0f);

    fun startRotation(): Float = start

    fun endRotation(): Float = end
}
