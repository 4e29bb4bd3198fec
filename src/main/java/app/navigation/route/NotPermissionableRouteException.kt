/*
 * An internal exception built from a PermissionRoute whose message includes the route's string
 * form and names BasePermissionableFragment as the only allowed caller.
 */
package app.navigation.route

import app.route2.PermissionRoute

internal class NotPermissionableRouteException(route: PermissionRoute) : Exception(
    "$route is PermissionableRoute, it can be called only from BasePermissionableFragment"
)
