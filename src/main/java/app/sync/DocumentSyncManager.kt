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
     * True while a sync of the folder's documents is running.
     */
    fun isSyncing(folderId: String): Boolean = syncingFolders.contains(folderId)

    /**
     * Emits the folder id of every part of documents the sync publishes, whatever the folder.
     */
    fun observeDocumentUpdates(folderId: String): Observable<String> =
        events.ofType(SyncEvent.PartSynced::class.java).map { it.folderId }

    /**
     * Emits the folder id once the folder's documents are synced.
     */
    fun observeDocumentId(folderId: String): Observable<String> =
        prepareDocumentSync(folderId).map { folderId }

    /**
     * The sync state of the folder when its files are downloaded too: emits once its documents
     * are synced, like [prepareDocumentSync].
     */
    fun loadDocumentSyncState(folderId: String): Observable<SyncEvent> = prepareDocumentSync(folderId)

    /**
     * Stops the sync that is running, if any: no folder counts as syncing afterwards.
     */
    fun cancelSync() {
        syncingFolders.clear()
    }
}
