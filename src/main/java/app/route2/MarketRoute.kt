package app.route2

/**
 * Opens the app's store page; no arguments.
 */
object MarketRoute : Route
