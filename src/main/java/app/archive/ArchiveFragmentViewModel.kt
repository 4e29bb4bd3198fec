/*
 * Moves archived items back into the documents folder, as a group or as a single document. Each
 * path runs through bySubscribeComposeLoading with the same moving message as its last argument.
 * On success it records the moved id in selectedDocuments, publishes a folder event and posts the
 * un-archived message.
 */
package app.archive

import actions.usecases.MoveDocGroupUseCase
import androidx.lifecycle.MutableLiveData
import app.abtest.SdlSyncConfig
import app.dialog2.SystemFolderViewModel
import app.events2.DocumentUnArchived
import app.events2.UpdateFolderState
import app.folders2.SystemFolderSettings
import app.folders3.FolderTypes
import app.navigation.Text2
import com.meltadex.android.R
import kotlinx.coroutines.rx2.rxCompletable

class ArchiveFragmentViewModel(
    folderId: String,
    settings: SystemFolderSettings,
    private val moveDocGroupUseCase: MoveDocGroupUseCase
) : SystemFolderViewModel(folderId, settings) {
    /** Ids of the items just moved, so the screen can pick them out after the refresh. */
    val selectedDocuments = MutableLiveData<List<String>>()

    /**
     * rxCompletable wraps the suspending group move as a Completable so it fits
     * bySubscribeComposeLoading. After success this path always publishes UpdateFolderState,
     * whatever SdlSyncConfig says.
     */
    fun unArchiveDocGroup(grId: String) {
        bySubscribeComposeLoading(
            rxCompletable {
                moveDocGroupUseCase.move(grId, FolderTypes.getDocumentsFolderName())
            },
            {
                selectedDocuments.value = listOf(grId)
                publishEvent(UpdateFolderState(FolderTypes.getDocumentsFolderName()))
                postLoadingRequest(Text2.StringRes(R.string.document_is_un_archived))
            },
            null,
            Text2.StringRes(R.string.move_screen_moving_message)
        )
    }

    fun unArchiveDocument(documentId: String) {
        // ignoreElements drops whatever moveDocuments emits, so only completion or error reaches
        // the callbacks. The event type depends on SdlSyncConfig: DocumentUnArchived when it is
        // enabled, otherwise UpdateFolderState.
        bySubscribeComposeLoading(getDocumentRepository().moveDocuments(FolderTypes.getDocumentsFolderName(), listOf(documentId)).ignoreElements(), {
            selectedDocuments.value = listOf(documentId)
            if (SdlSyncConfig.isEnabled()) {
                publishEvent(DocumentUnArchived(FolderTypes.getDocumentsFolderName()))
            } else {
                publishEvent(UpdateFolderState(FolderTypes.getDocumentsFolderName()))
            }
            postLoadingRequest(Text2.StringRes(R.string.document_is_un_archived))
        }, null, Text2.StringRes(R.string.move_screen_moving_message))
    }
}
