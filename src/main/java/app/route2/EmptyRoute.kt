/*
 * Singleton route with no data, relying on every Route default.
 */
package app.route2

object EmptyRoute : Route
