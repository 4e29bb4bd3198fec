/*
 * A Route pairing an ExternalDocumentAction as the moveMode with an Int rc; neither has a default.
 */
package app.navigation.route

import app.moves.DocumentAction
import app.route2.Route

data class MoveItemRoute(
    val moveMode: DocumentAction.ExternalDocumentAction,
    val rc: Int
) : Route
