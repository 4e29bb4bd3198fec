package quaveren

import app.editor.field.ViewMetrics
import rg.Position

/**
 * Copies position and size unchanged, without any scaling.
 */
fun ViewMetrics.toRect(): Position =
    Position(x, y, widthValue, heightValue)

/**
 * The reverse of toRect: position and size are copied unchanged.
 */
fun Position.toViewMetrics(): ViewMetrics =
    ViewMetrics(x, y, width, height)
