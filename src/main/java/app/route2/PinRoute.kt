/*
 * Route carrying an email and a pass string, with default Route properties.
 */
package app.route2

data class PinRoute(val email: String, val pass: String) : Route
