/*
 * A route that carries a single validator id string.
 */
package app.navigation.route

import app.route2.Route

data class ValidatorsListRoute(val validatorId: String) : Route
