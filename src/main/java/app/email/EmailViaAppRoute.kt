/*
 * Route to the in-app email screen for a given document id.
 */
package app.email

import app.route2.Route

data class EmailViaAppRoute(
    val documentId: String,
    override val closeCurrentScreen: Boolean = false,
    override val withForwardResult: Boolean = false
): Route
