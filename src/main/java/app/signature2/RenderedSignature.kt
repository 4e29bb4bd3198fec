/*
 * Holds a typed signature and exposes only its bitmap. The text, typeface and label stay private.
 */
package app.signature2

import android.graphics.Bitmap
import android.graphics.Typeface

class RenderedSignature(
    val bitmap: Bitmap,
    private val text: String,
    private val typeface: Typeface,
    private val label: String
)
