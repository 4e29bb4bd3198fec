/*
 * Passes the given ids through unchanged as an immediately succeeding Single, with no loading.
 */
package app.documents.sources

import io.reactivex.Single
import app.folders3.DocumentId

class JustDocumentSource : ActionHandler {

    override fun execute(documents: List<DocumentId>): Single<List<DocumentId>> {
        return Single.just(documents)
    }
}
