/*
 * A route that carries a list of DeleteAccountRejectionReason values, which may be empty.
 */
package app.navigation.route

import app.account2.DeleteAccountRejectionReason
import app.route2.Route

data class DeleteAccountRejectionRoute(val reasons: List<DeleteAccountRejectionReason>) : Route
