/*
 * Cancels a document through the API service, then deletes the same id from the cache store. The
 * cache delete runs only if the cancel call succeeds.
 */
package app.document7

import app.docgroup.DocumentCacheStore
import app.network.api.MeltaDexApiService
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable

class FolderDeleter(private val meltaDexApiService: MeltaDexApiService, private val documentCacheStore: DocumentCacheStore) {

    fun deleteFolder(id: String): Completable {
        return meltaDexApiService.cancelDocument(id)
            .flatMapCompletable { rxCompletable { documentCacheStore.deleteDocument(id) } }
    }
}
