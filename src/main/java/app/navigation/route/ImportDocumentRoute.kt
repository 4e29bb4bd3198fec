/*
 * A Route holding a typed DocumentId, with closeCurrentScreen defaulting to true unless the caller
 * overrides it.
 */
package app.navigation.route

import app.folders3.DocumentId
import app.route2.Route

data class ImportDocumentRoute(
    val documentId: DocumentId,
    override val closeCurrentScreen: Boolean = true
) : Route
