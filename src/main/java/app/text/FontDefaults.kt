/*
 * Gathers default text alignment, size and font name into one object.
 */
package app.text

import style.DefaultAlign
import style.DefaultTextSize

object FontDefaults {
    val defaultAlign = DefaultAlign.value
    val defaultSize = DefaultTextSize.value
    val defaultFont = "Tahoma"
}
