package app.route2

import android.net.Uri

/**
 * The current screen stays open by default.
 */
data class OpenBrowserRoute(val uri : Uri, override val closeCurrentScreen: Boolean = false, val forceExternal: Boolean = false) : Route
