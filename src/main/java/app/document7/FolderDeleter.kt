package app.document7

import app.docgroup.DocumentCacheStore
import app.network.api.MeltaDexApiService
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable

class FolderDeleter(private val folderRepository: MeltaDexApiService, private val folderApi: DocumentCacheStore) {

    fun deleteFolder(id: String): Completable {
        // The local delete runs only after the remote call succeeds; a remote error skips it.
        return folderRepository.cancelDocument(id)
            .flatMapCompletable { rxCompletable { folderApi.deleteDocument(id) } }
    }
}
