/*
 * Singleton route with no parameters, so every use refers to the same instance.
 */
package app.routes.password

import app.route2.Route

object ChangePasswordRoute : Route
