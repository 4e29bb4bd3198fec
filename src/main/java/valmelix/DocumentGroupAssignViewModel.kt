package valmelix

import androidx.lifecycle.l0_2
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
import com.meltadex.app.screen_main.fragment.documet_groups.ValmeLixManager
import com.meltadex.network.body.d_groups.SelectedGroupDocumentBody
import folder.validation.FolderNameValidator

/**
 * Inherits the folder-creation machinery only to reuse its repositories and event publishing;
 * loading a folder is not needed here.
 */
class DocumentGroupAssignViewModel(
    private val valmeLixManager: ValmeLixManager,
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
     * Receives the value emitted by createDocumentGroup once the whole chain succeeds.
     */
    val groupName: l0_2<String> = l0_2()

    /**
     * Left empty so the parent never loads folder contents for this screen.
     */
    override fun loadFolder(folder: String) {}

    /**
     * Looks up the documents by id, maps each to a SelectedGroupDocumentBody, gathers them into
     * one list and sends a single create request.
     */
    fun assignDocumentsToGroup(name: String, list: List<String>) {
        sharedRepository
            .findByIds(list)
            .W()
            .S { it }
            .h0 { SelectedGroupDocumentBody(it.id, it.name, it.isTemplate) }
            .L0()
            .B { valmeLixManager.createDocumentGroup(name, it) }
            .C {
                // With doc sync enabled the created event is not published from here.
                if (!DocSyncConfig.isEnabled()) {
                    publishEvent(
                        DocumentGroupCreated(FolderTypes.getDocumentGroupLabel())
                    )
                }
            }
            .subscribeSingle { groupName.setValue(it) }
    }
}
