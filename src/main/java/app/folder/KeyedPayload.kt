package app.folder

import folder.models.DocumentModel

/**
 * Couples a string key with the document model it belongs to.
 */
class KeyedPayload(val key: String, val payload: DocumentModel)
