package app.screen

import android.content.Context

/**
 * Facts about the device screen.
 */
object ScreenUtils {
    /**
     * A tablet is a device whose smallest screen side is at least 600dp.
     */
    fun isTablet(context: Context): Boolean =
        context.resources.configuration.smallestScreenWidthDp >= 600
}
