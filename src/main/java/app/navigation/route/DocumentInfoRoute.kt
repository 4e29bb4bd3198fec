/*
 * A Route value that pairs a document id with its FolderType; data-class equality compares both
 * fields.
 */
package app.navigation.route

import app.documents4.FolderType
import app.route2.Route

data class DocumentInfoRoute(
    val documentId: String,
    val folderType: FolderType
) : Route
