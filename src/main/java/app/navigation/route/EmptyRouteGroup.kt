/*
 * A route class that nests three data-less singleton routes, DismissRoute, ConfirmRoute and
 * CancelRoute, each of them a Route itself.
 */
package app.navigation.route

import app.route2.Route

class EmptyRouteGroup : Route {
    object DismissRoute : Route

    object ConfirmRoute : Route

    object CancelRoute : Route
}
