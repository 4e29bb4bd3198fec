package app.util2

/**
 * Converts [Boolean] to String where [true] is "1" and [false] is "0"
 */
fun Boolean.booleanToString(): String {
    // Suited to flag values that are stored or sent as digits.
    return if (this) "1" else "0"
}
