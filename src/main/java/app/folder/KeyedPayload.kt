package app.folder

import folder.models.DocumentModel

/**
 * Couples the raw JSON text of a document with the model parsed from it.
 */
class KeyedPayload(val access: String, val document: DocumentModel)
