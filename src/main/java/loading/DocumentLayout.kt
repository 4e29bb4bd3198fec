package loading

import android.graphics.RectF

/**
 * The layout of a loaded page: its index and the bounds (page pixels) of the fields on it, by
 * field id.
 */
class DocumentLayout(
    val pageIndex: Int,
    val fieldBounds: Map<String, RectF> = emptyMap(),
)
