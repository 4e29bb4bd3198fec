/*
 * Empties the trash folder and sorts documents back into folders by kind, both as Rx streams.
 * emptyTrashBin first fetches the account status, then branches on SdlSyncConfig. One branch reads
 * the trash folder's documents, deletes them permanently on the device through SyncRepository,
 * then removes their email documents from storage. The other branch hands the trash folder name to
 * DocEntityManager. groupedDocumentNames splits documents into template and regular groups and
 * combines one move per group.
 */
package app.document7

import app.abtest.SdlSyncConfig
import app.docgroup.DocEntityManager
import app.documents4.DocumentStorage
import app.folders3.DocumentRepository
import app.folders3.FolderTypes
import io.reactivex.Completable
import io.reactivex.Observable
import kotlinx.coroutines.rx2.rxCompletable
import app.documents3.AppLifecycle
import document3.DocumentContent
import app.network.api.MeltaDexApiService as AccountService
import app.sync.SyncRepository

class TrashBinEmptier(
    private val documentStorage: DocumentStorage,
    private val documentStore: DocumentRepository,
    private val syncRepository: SyncRepository,
    private val documentsDao: AccountService,
    private val docEntityManager: DocEntityManager,
    private val syncManager: AppLifecycle,
) {
    fun emptyTrashBin(): Completable {
        return if (SdlSyncConfig.isEnabled()) {
            // Ids of the trashed documents, remembered for the steps after the lookup
            var trashIds: List<String> = emptyList()
            return documentsDao
                .getAccountStatus()
                .flatMap { (documentStore.observeByFolder(FolderTypes.getTrashFolderName())) }
                .map { docs -> trashIds = docs.map { it.id } }
                .flatMapCompletable {
                    syncRepository.deleteFilesPermanentlyOnDevice(trashIds, FolderTypes.getTrashFolderName())
                }
                .doOnComplete { documentStorage.deleteEmailDocuments(trashIds) }
        } else {
            return documentsDao
                .getAccountStatus()
                .flatMapCompletable {
                    // rxCompletable wraps the suspending deleteEntity call so it can join the Rx
                    // chain.
                    rxCompletable {
                        docEntityManager.deleteEntity(FolderTypes.getTrashFolderName())
                    }
                }
        }
    }

    fun groupedDocumentNames(
        list: List<DocumentContent>,
    ): Observable<List<String>> {
        // For example, two templates and one regular document give two groups: the templates
        // folder with 2 ids and the documents folder with 1 id, so two move observables.
        val observables = list
            .groupBy { getGroupKey(it) }
            .mapValues { (_, docs) -> docs.map { it.id } }
            .map { (key, docs) ->
                syncRepository
                    .moveDocumentsToFolder(key, docs)

            }

        // zip waits for every move observable to emit. Its value is every input id in the original
        // order, not grouped.
        return Observable.zip(observables) { list.map { it.id } }
    }

    /**
     * Templates go to the templates folder, and every other document goes to the documents folder.
     */
    private fun getGroupKey(document: DocumentContent): String {
        return when {
            document.isTemplate -> FolderTypes.getTemplatesFolderName()
            else -> FolderTypes.getDocumentsFolderName()
        }
    }
}
