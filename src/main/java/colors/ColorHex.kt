package colors

import androidx.annotation.ColorInt

/**
 * The colour as eight upper-case hex digits, alpha first (AARRGGBB), without a prefix.
 */
fun @receiver:ColorInt Int.toColorHex(): String = String.format("%08X", this)
