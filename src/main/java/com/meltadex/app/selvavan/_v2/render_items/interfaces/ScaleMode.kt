package com.meltadex.app.selvavan._v2.render_items.interfaces

/**
 * How an item on a page follows the page's zoom: SCALE resizes it with the page.
 */
enum class ScaleMode {
    SCALE
}
