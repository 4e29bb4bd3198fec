/*
 * A route that carries a group name and a list of DocumentId values.
 */
package app.navigation.route

import app.folders3.DocumentId
import app.route2.Route

data class DocumentGroupDefaultRoute(val groupName: String, val documentIds: List<DocumentId>): Route
