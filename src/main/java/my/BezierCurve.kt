/*
 * Models a cubic Bezier segment over four TimedPoint values and estimates its length by sampling.
 * evaluateCubic computes one coordinate at a parameter t, and length calls it for x and y at
 * eleven values of t to sum chord lengths. Equality compares the four points.
 */
package my

import kotlin.math.sqrt

class BezierCurve(
    val startPoint: TimedPoint,
    val control1Point: TimedPoint,
    val control2Point: TimedPoint,
    val endPoint: TimedPoint
) {
    /**
     * Uses the Bernstein form, so t=0 returns p0 and t=1 returns p3; at t=0.5 the result is (p0 +
     * 3p1 + 3p2 + p3) / 8.
     */
    private fun evaluateCubic(t: Float, p0: Float, p1: Float, p2: Float, p3: Float): Double {
        val td = t.toDouble()
        val u = 1.0 - td
        return p0 * u * u * u + p1 * 3.0 * u * u * td + p2 * 3.0 * u * td * td + p3 * t * t * t
    }

    // Approximates the curve length by summing 10 straight segments.
    val length: Float
        get() {
            var result = 0f
            var px = 0.0
            var py = 0.0
            // The range 0..10 is inclusive, so it takes eleven samples at t = 0, 0.1, …, 1.0 and
            // forms ten chords; for example, a straight curve from (0,0) to (3,4) with evenly
            // spaced controls gives 5.
            for (j in 0..10) {
                val t = j.toFloat() / 10
                val x = evaluateCubic(
                    t,
                    startPoint.x,
                    control1Point.x,
                    control2Point.x,
                    endPoint.x
                )
                val y = evaluateCubic(
                    t,
                    startPoint.y,
                    control1Point.y,
                    control2Point.y,
                    endPoint.y
                )
                // The first sample has no previous point, so it only seeds px and py; their
                // initial zeros are never measured.
                if (j > 0) {
                    val dx = x - px
                    val dy = y - py
                    result += sqrt(dx * dx + dy * dy).toFloat()
                }
                px = x
                py = y
            }
            return result
        }

    /**
     * TimedPoint does not override equals, so two curves are equal only if they hold the very same
     * point instances.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BezierCurve) return false
        if (startPoint != other.startPoint) return false
        if (control1Point != other.control1Point) return false
        if (control2Point != other.control2Point) return false
        if (endPoint != other.endPoint) return false
        return true
    }

    override fun hashCode(): Int {
        var result = startPoint.hashCode()
        result = 31 * result + control1Point.hashCode()
        result = 31 * result + control2Point.hashCode()
        result = 31 * result + endPoint.hashCode()
        return result
    }

    override fun toString() =
        "Bezier(startPoint=$startPoint, control1Point=$control1Point, control2Point=$control2Point, endPoint=$endPoint)"
}
