/*
 * Pairs a list of Folder entries with a list of document list items.
 */
package app.consent3

import app.document8.DocumentListItem
import app.document8.Folder

class GroupContents(
    val pages: List<Folder>,
    val documents: List<DocumentListItem>
)
