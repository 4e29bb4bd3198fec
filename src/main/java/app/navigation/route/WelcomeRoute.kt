/*
 * A route that overrides closeCurrentScreen and affinity, both of which default to false.
 */
package app.navigation.route

import app.route2.Route

data class WelcomeRoute(override val closeCurrentScreen: Boolean = false, override val affinity: Boolean = false) : Route
