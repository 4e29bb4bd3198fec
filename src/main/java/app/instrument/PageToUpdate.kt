package app.instrument

import app.folders3.DocumentId

/**
 * One page of a document that changed and must be redrawn.
 */
class PageToUpdate(val document: DocumentId, val pageIndex: Int)
