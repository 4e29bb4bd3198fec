/*
 * Pairs a newly created document's id with the id it was created from, as DocumentViewModel fills
 * it.
 */
package app.document

import app.folders3.DocumentId

class SavedDocument(val path: DocumentId?, val fileName: DocumentId)
