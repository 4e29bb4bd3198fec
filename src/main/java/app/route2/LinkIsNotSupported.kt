package app.route2

/** Consume URL which is not supported in application. */
data class LinkIsNotSupported(val url: String, override val closeCurrentScreen: Boolean) : Route
