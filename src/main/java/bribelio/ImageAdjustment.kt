/*
 * Lists the image adjustments, each paired with a title, and finds an adjustment from a title.
 */
package bribelio

import app.navigation.Text2

// Titles are string resource ids.
enum class ImageAdjustment(val title: Text2) {
    BRIGHTNESS(title = Text2.StringRes(-2146828280)),
    CONTRAST(title = Text2.StringRes(-2146828279)),
    SHARPNESS(title = Text2.StringRes(-2146828275)),
    SATURATION(title = Text2.StringRes(-2146828277)),
    GAMMA(title = Text2.StringRes(-2146828278)),
    SHADOWS(title = Text2.StringRes(-2146828276));

    companion object {
        /**
         * Returns the first entry whose title equals the given one with ==, or null when none
         * matches.
         */
        fun findByTitle(title: Text2): ImageAdjustment? {
            return ImageAdjustment.values().firstOrNull { it.title == title }
        }
    }
}
