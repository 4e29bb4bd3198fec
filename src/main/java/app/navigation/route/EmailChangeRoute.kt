/*
 * A Route carrying an email plus an optional orgName, which defaults to null when omitted.
 */
package app.navigation.route

import app.route2.Route

data class EmailChangeRoute(
    val email: String,
    val orgName: String? = null
) : Route
