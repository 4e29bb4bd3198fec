/*
 * A singleton route that holds no data and implements Route.
 */
package app.navigation.route

import app.route2.Route

object EmptyRoute : Route
