package util

/**
 * True when the text parses as a number (a Double), e.g. "12", "-3.5" or "1e3".
 */
@JvmName("isNumericText")
fun String.isNumeric(): Boolean = toDoubleOrNull() != null

fun isNumeric(text: String): Boolean = text.isNumeric()
