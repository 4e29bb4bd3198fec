/*
 * Looks up a document's name and attachment flag by its id, asynchronously.
 */
package app.email

import reactive.Single

interface EmailCopyRepository {
    fun getDocumentData(documentId: String): Single<EmailCopyDocumentData>
}
