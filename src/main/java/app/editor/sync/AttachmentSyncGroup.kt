/*
 * Groups deletions across the record store, full store, template source and document API into
 * single Completables. Each method joins its calls with mergeArray, so they run concurrently with
 * no fixed order, complete when all complete, and fail on the first error.
 */
package app.editor.sync

import app.field.DocumentApi
import app.fields.dao.RecordStore
import app.folders3.DocumentId
import app.repository.FullStore
import app.tools.dao.TemplateDataSource
import io.reactivex.Completable

class AttachmentSyncGroup(
    private val recordStore: RecordStore,
    private val fullStore: FullStore,
    private val documentApi: DocumentApi,
    private val templateDataSource: TemplateDataSource,
) {

    /**
     * Clears both local stores entirely, with no document filter.
     */
    fun clearAll(): Completable {
        return Completable.mergeArray(
            recordStore.clear(),
            fullStore.clear()
        )
    }

    fun combineTasks(documents: List<DocumentId>): Completable {
        // Unwraps each DocumentId to its raw value, and both merged calls receive that same list.
        val ids = documents.map { it.value }
        return Completable.mergeArray(
            templateDataSource.deleteTemplates(ids),
            documentApi.deleteDocuments(ids)
        )
    }

    fun combineFields(documents: List<DocumentId>): Completable {
        val ids = documents.map { it.value }
        return Completable.mergeArray(
            fullStore.removeByIds(ids),
            recordStore.remove(ids)
        )
    }

    /**
     * Does the work of combineTasks and combineFields in one merge, so none of the four deletions
     * waits for another.
     */
    fun combineAll(documents: List<DocumentId>): Completable {
        val ids = documents.map { it.value }
        return Completable.mergeArray(
            templateDataSource.deleteTemplates(ids),
            fullStore.removeByIds(ids),
            recordStore.remove(ids),
            documentApi.deleteDocuments(ids)
        )
    }
}
