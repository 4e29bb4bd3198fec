package scroll

/** A rectangle (page pixels) the page view scrolls into sight. */
data class ScrollTarget(val left: Int, val top: Int, val right: Int, val bottom: Int)
