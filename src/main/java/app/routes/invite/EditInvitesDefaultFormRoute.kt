/*
 * Route carrying one document id, so two instances with the same id are equal.
 */
package app.routes.invite

import app.route2.Route

data class EditInvitesDefaultFormRoute(val documentId: String) : Route
