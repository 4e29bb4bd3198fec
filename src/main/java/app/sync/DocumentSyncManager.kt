package app.sync

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Collections

/**
 * Keeps the state of the background document sync: the folders whose documents are being synced
 * and the events the sync publishes. The Koin definition builds it with no dependencies.
 */
class DocumentSyncManager {

    private val syncingFolders: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())

    private val events: PublishSubject<SyncEvent> = PublishSubject.create()

    /**
     * True when no sync of the folder's documents is running.
     */
    fun isDocumentSynced(folderId: String): Boolean = !syncingFolders.contains(folderId)

    /**
     * Emits once the folder's documents are synced: at once when no sync of the folder runs,
     * otherwise with the events of the running sync for that folder.
     */
    fun prepareDocumentSync(folderId: String): Observable<SyncEvent> =
        if (isDocumentSynced(folderId)) {
            Observable.just(SyncEvent.PartSynced(folderId))
        } else {
            events.filter { it is SyncEvent.PartSynced && it.folderId == folderId }
        }

    /**
     * Stops the sync that is running, if any: no folder counts as syncing afterwards.
     */
    fun cancelSync() {
        syncingFolders.clear()
    }
}
