/*
 * Multiplies a dimension by screen width over 890: a 1780-pixel-wide screen doubles it.
 */
package app.document.signature

import android.content.Context

internal fun scaleToScreen(
    dimension: Float,
    context: Context
): Float {
    val scale = context.resources.displayMetrics.widthPixels / 890f
    return dimension * scale
}
