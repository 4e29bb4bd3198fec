package quaveren

import app.editor.field.ViewMetrics
import app.text.style.Bounds

/**
 * Copies position and size unchanged, without any scaling.
 */
fun ViewMetrics.toRect(): Bounds =
    Bounds(x, y, widthValue, heightValue)
