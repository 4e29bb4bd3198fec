package app.route2

/**
 * Opens the screen telling that a link is not supported; the link is shown there.
 */
data class LinkNotSupportedRoute(
    val url: String,
    override val closeCurrentScreen: Boolean = false,
) : Route
