/*
 * Holds the two inner control points of a curve segment, with equality and hashing based on point
 * identity, since TimedPoint keeps reference equality.
 */
package my

class ControlPoints(
    val control1: TimedPoint,
    val control2: TimedPoint
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ControlPoints) return false
        if (control1 != other.control1) return false
        if (control2 != other.control2) return false
        return true
    }

    override fun hashCode(): Int {
        var result = control1.hashCode()
        result = 31 * result + control2.hashCode()
        return result
    }

    override fun toString() = "ControlBPoints(c1=$control1, c2=$control2)"
}
