/*
 * Contract for an action that takes document ids and asynchronously returns the resulting ids.
 */
package app.documents.sources

import app.folders3.DocumentId
import io.reactivex.Single

interface ActionHandler {

    fun execute(documentIds: List<DocumentId>): Single<List<DocumentId>>
}
