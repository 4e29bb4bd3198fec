/*
 * A Route value that carries only the id of a document group, as a plain String.
 */
package app.navigation.route

import app.route2.Route

data class DocumentGroupDetailsRoute(
    val groupId: String
) : Route
