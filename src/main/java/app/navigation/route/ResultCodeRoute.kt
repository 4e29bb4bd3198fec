/*
 * A route that carries one integer code; as a plain class it compares by identity.
 */
package app.navigation.route

import app.route2.Route

class ResultCodeRoute(val code: Int) : Route
