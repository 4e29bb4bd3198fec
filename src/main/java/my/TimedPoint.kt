/*
 * A 2D point stamped with its creation time in milliseconds, used to measure drawing speed.
 */
package my

import kotlin.math.sqrt

class TimedPoint(val x: Float = 0f, val y: Float = 0f, val time: Long = System.currentTimeMillis()) {
    private fun distanceTo(another: TimedPoint): Float {
        val dx = x - another.x
        val dy = y - another.y

        return sqrt(dx * dx + dy * dy)
    }

    fun speedTo(another: TimedPoint): Float {
        // With 10 units of distance and a 5 ms gap, this gives 2 per ms. Equal timestamps give an
        // infinite or NaN float, and the result is negative when another is later.
        return distanceTo(another) / (time - another.time)
    }
}
