/*
 * A route that carries a rating given as a Float.
 */
package app.rating

import app.route2.Route

data class RateUsFeedbackRoute(
    val rating: Float,
) : Route
