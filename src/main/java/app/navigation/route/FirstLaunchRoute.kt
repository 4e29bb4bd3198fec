/*
 * A Route whose only field overrides the closeCurrentScreen property of Route and defaults to
 * false here.
 */
package app.navigation.route

import app.route2.Route

data class FirstLaunchRoute(
    override val closeCurrentScreen: Boolean = false
) : Route
