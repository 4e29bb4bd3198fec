/*
 * Bundles an action descriptor with its target document ids, an optional new name and the old
 * document id.
 */
package app.document4

import app.folders3.DocumentId
import app.picker.ActionDescriptor

data class EditorActionData(
    val action: ActionDescriptor,
    val documentIds: List<DocumentId>,
    val newName: String?,
    val oldDocumentId: DocumentId,
)
