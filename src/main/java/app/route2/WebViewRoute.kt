/*
 * Route carrying a title and link, optionally asking to close the current screen.
 */
package app.route2

data class WebViewRoute(
    val title: String,
    val link: String,
    override val closeCurrentScreen: Boolean = false
) : Route
