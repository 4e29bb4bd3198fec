package app.util2

/**
 * Converts [dp] density-independent pixels to pixels.
 */
fun dpToPx(dp: Int): Int = dp.dpToPx()
