/*
 * Degree helpers on plain Floats: equality, hashing, text and wrapping addition.
 */
package app.data

import kotlin.math.abs

fun angleOf(degree: Float): Float {
    return degree
}

fun angleOrZero(degree: Float = 0f): Float {
    return angleOf(degree = degree)
}

fun angleEquals(first: Float, second: Float): Boolean {
    // compareTo makes NaN equal NaN and 0f differ from -0f.
    return first.compareTo(second) == 0
}

fun angleHashCode(angle: Float): Int {
    return angle.hashCode()
}

infix fun Float.addAngles(other: Float): Float {
    var result = this + other
    // Wrap the sum once its magnitude reaches a full turn
    if (abs(result) >= 360f) {
        // 350f + 20f gives 10f; the remainder keeps the sign, so -400f becomes -40f.
        result %= 360f
    }

    return angleOf(degree = result)
}

fun angleToString(angle: Float): String {
    return "Angle(degree=$angle)"
}
