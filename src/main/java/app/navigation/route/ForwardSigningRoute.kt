/*
 * A Route for one document id, with closeCurrentScreen and withForwardResult both defaulting to
 * false.
 */
package app.navigation.route

import app.route2.Route

data class ForwardSigningRoute(
    val documentId: String,
    override val closeCurrentScreen: Boolean = false,
    override val withForwardResult: Boolean = false
) : Route
