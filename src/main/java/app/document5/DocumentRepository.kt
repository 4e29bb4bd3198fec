package app.document5

import f90.Single

/**
 * Loads one document by its id.
 */
interface DocumentRepository {
    fun fetchDocument(documentId: String): Single<DocumentData>
}
