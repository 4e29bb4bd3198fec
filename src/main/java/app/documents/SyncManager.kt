package app.documents

import app.folders3.DocumentRepository
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Watches the documents with local changes that are not synced yet, and drops those changes on
 * request.
 */
class SyncManager(private val documents: DocumentRepository) {

    /** A PendingChanges event for every non-empty set of unsynced documents. */
    val events: Observable<SyncEvent>
        get() = documents.getUnsynced()
            .filter { it.isNotEmpty() }
            .map { SyncEvent.PendingChanges(it.size) }

    /** Deletes the local copies of the unsynced documents. */
    fun discardChanges(): Completable =
        documents.getUnsynced()
            .firstOrError()
            .flatMapCompletable { unsynced -> Completable.fromAction { documents.delete(unsynced) } }
}
