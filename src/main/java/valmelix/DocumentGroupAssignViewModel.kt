/*
 * Creates a document group from selected documents, reusing the folder-creation view model's
 * dependencies with folder loading disabled. assignDocumentsToGroup looks up the documents by id,
 * maps each one to a request body, and passes the whole list to the group manager. Successful
 * results are set on groupName. When document sync config is disabled, a group-created event for
 * the document group folder id is published first.
 */
package valmelix

import androidx.lifecycle.MutableLiveData
import app.abtest.DocSyncConfig
import app.createfolder.CreateFolderViewModel
import app.documentgroup.DocumentEntityProvider
import app.documents3.AppLifecycle
import app.events2.DocumentGroupCreated
import app.folders3.DocumentRepository
import app.folders3.FolderTypes
import app.network.api.MeltaDexApiService
import app.sync.DocumentSyncManager
import app.sync.SyncRepository
import com.meltadex.app.screen_main.fragment.documet_groups.DocumentGroupManager
import com.meltadex.network.body.d_groups.SelectedGroupDocumentBody
import folder.validation.FolderNameValidator
import app.util2.subscribeSingle

class DocumentGroupAssignViewModel(
    private val documentGroupManager: DocumentGroupManager,
    documentRepository: DocumentRepository,
    documentSyncManager: DocumentSyncManager,
    folderNameValidator: FolderNameValidator,
    syncRepository: SyncRepository,
    meltaDexApiService: MeltaDexApiService,
    appLifecycle: AppLifecycle,
    documentEntityProvider: DocumentEntityProvider,
) : CreateFolderViewModel(
    documentRepository,
    documentSyncManager,
    folderNameValidator,
    syncRepository,
    meltaDexApiService,
    appLifecycle,
    documentEntityProvider,
) {

    /**
     * Set with setValue, so results must arrive on the main thread.
     */
    val groupName: MutableLiveData<String> = MutableLiveData()

    /**
     * Left empty because this screen creates groups instead of loading a folder.
     */
    override fun loadFolder(folder: String) {}

    /**
     * If findByIds yields an empty list, toList still emits an empty list, so a group is created
     * with no documents.
     */
    fun assignDocumentsToGroup(name: String, list: List<String>) {
        sharedRepository
            .findByIds(list)
            .toObservable()
            .flatMapIterable { it }
            .map { SelectedGroupDocumentBody(it.id, it.name, it.isTemplate) }
            .toList()
            .flatMapObservable { documentGroupManager.createDocumentGroup(name, it) }
            .doOnNext {
                // doOnNext runs before the subscriber, so this event goes out before groupName
                // changes.
                if (!DocSyncConfig.isEnabled()) {
                    publishEvent(
                        DocumentGroupCreated(FolderTypes.getDocumentGroupFolderId())
                    )
                }
            }
            .subscribeSingle(success = { groupName.setValue(it) })
    }
}
