/*
 * Route whose closeCurrentScreen property defaults to true.
 */
package app.routes.password

import app.route2.Route

data class ChangePasswordSuccessRoute(override val closeCurrentScreen: Boolean = true) : Route
