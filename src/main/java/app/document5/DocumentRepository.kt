/*
 * Declares an RxJava Single lookup that yields a document's name and file for an id.
 */
package app.document5

import io.reactivex.Single


interface DocumentRepository {
    fun fetchDocument(documentId: String): Single<DocumentData>
}
