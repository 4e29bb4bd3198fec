/*
 * NavigationRoute subtype with no members of its own; MainScreenRoute can carry one as an extra
 * route.
 */
package app.route2

interface FragmentRoute : NavigationRoute
