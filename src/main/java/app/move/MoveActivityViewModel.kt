/*
 * Drives the move screen, where the user walks a folder hierarchy and then moves the selected
 * items, or creates a folder, in the folder currently shown. Navigation is a stack of RootFolder
 * entries. loadFolders pushes one entry and publishes it on folderStackState, and the top entry is
 * the target for createFolder, moveTo and finishWithResult. Construction starts loading from
 * source.subtitle, so a blank subtitle opens at the root.
 */
package app.move

import android.content.Context
import android.content.Intent
import actions.usecases.MoveDocGroupUseCase
import androidx.lifecycle.MutableLiveData
import app.abtest.SdlSyncConfig
import app.documents4.FolderType
import app.events2.FolderCreated
import app.events2.UpdateFolderState
import app.folderentries.FolderStore
import app.folders3.FolderTypes
import app.moves.DocumentAction
import app.navigation.Text2.Literal
import app.navigation.Text2.StringRes
import app.navigation.orEmpty
import app.route2.BackRoute
import app.sync.SyncRepository
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseViewModel
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxCompletable
import java.util.EmptyStackException
import java.util.Stack

class MoveActivityViewModel constructor(
    private val folderRepository: FolderStore,
    private val syncRepository: SyncRepository,
    private val source: DocumentAction,
    private val folderMover: MoveDocGroupUseCase
) : BaseViewModel() {

    private val folderStack = Stack<RootFolder>()
    val folderStackState = MutableLiveData<RootFolder>()
    val moveState = MutableLiveData<MoveState>()

    init {
        loadFolders(source.subtitle)
    }

    companion object {
        val rootTitle = StringRes(R.string.move_screen_root_folder_title)
    }

    private fun isMovableType(folderType: FolderType): Boolean =
        folderType != FolderType.TEMPLATES
                && folderType != FolderType.TEAM_TEMPLATES
                && folderType != FolderType.TEAM_DOCUMENTS

    /**
     * Local document actions may pick any folder; otherwise the folder must differ from
     * source.title and must not be the root id. When folders are moved, the moved ones are
     * excluded too: moving ids [a, b] makes a and b unselectable even for local actions.
     */
    private fun isSelectableFolder(folderId: String): Boolean {
        val isLocalDocumentAction = source is DocumentAction.LocalDocumentAction
        val allowedFolder = isLocalDocumentAction
                || (source.title != folderId
                && folderId != "RootId")
        // Folder destinations also exclude the folders that are being moved
        return if (source.actions.itemsType == Destination.FoldersDestination) {
            !source.actions.itemIds.contains(folderId) && allowedFolder
        } else {
            allowedFolder
        }
    }

    /**
     * Stack.peek throws on an empty stack; mapping that to null lets callers treat an empty stack
     * as a normal case.
     */
    private fun peekCurrentFolderOrNull(): RootFolder? =
        try {
            folderStack.peek()
        } catch (e: EmptyStackException) {
            null
        }

    fun isCurrentFolderCreatable(): Boolean = peekCurrentFolderOrNull()?.isExpandable ?: false

    fun isCurrentFolderMovable(): Boolean = peekCurrentFolderOrNull()?.isVisible ?: false

    fun createFolder(name: String, context: Context) {
        // An empty name fails at once with a localized message, and so does a missing current
        // folder; a name of only spaces passes this check.
        val creationResult = when {
            name.isEmpty() ->
                Single.error<String>(RuntimeException(context.getString(R.string.folder_name_cant_be_empty)))
            else ->
                peekCurrentFolderOrNull()?.folderId?.let {
                    syncRepository.createFolder(name, it, 0)
                } ?: Single.error<String>(RuntimeException("Can not define current folder"))
        }
        bySubscribeComposeLoading(
            creationResult,
            onSuccess = {
                val folderId = peekCurrentFolderOrNull()?.folderId
                val events =if (SdlSyncConfig.isEnabled())
                    FolderCreated(folderId.orEmpty())
                else
                    UpdateFolderState(folderId.orEmpty())
                publishEvent(events)
                loadFolders(it)
            },
            text = StringRes(R.string.move_screen__creating_folder_message)
        )
    }

    fun getCurrentFolderTitle() = peekCurrentFolderOrNull()?.folderLabel.orEmpty()

    fun moveTo(destinationId: String) {
        val documentIds = source.actions.itemIds
        // With an empty stack the move is skipped and moveState is left unchanged.
        val sourceId = peekCurrentFolderOrNull()?.folderId
            ?: return
        // Item type chooses the operation: ParamDestination also passes destinationId,
        // FoldersDestination drops the emitted elements and keeps only completion, and
        // SimpleDestination moves just the first item id through folderMover.
        val action = when (source.actions.itemsType) {
            is Destination.ParamDestination ->
                syncRepository.deleteOwnedDocuments(destinationId, sourceId, documentIds)
            is Destination.FoldersDestination ->
                syncRepository.moveDocumentsToFolder(sourceId, documentIds).ignoreElements()
            is Destination.SimpleDestination ->
                rxCompletable { documentIds.first().let { folderMover.move(it, sourceId) } }
        }
        bySubscribeComposeLoading(
            action,
            {
                moveState.value = MoveState.Success(sourceId)
            },
            {
                moveState.value = MoveState.ErrorState
                handleError(it)
            },
            StringRes(R.string.move_screen_moving_message)
        )
    }

    fun loadFolders(folderId: String?) {
        when {
            // Null or blank ids push the root synchronously; other ids push only after both folder
            // info and type arrive. Stack.push returns its argument, so the published value is the
            // new top.
            folderId.isNullOrBlank() ->
                folderStackState.value = folderStack.push(RootFolder.getRoot2())
            else ->
                bySubscribeCompose(folderRepository.getFolder(folderId)
                    .zipWith(FolderTypes.getFolderTypeById(folderId)) { info, folderType ->
                        RootFolder(
                            Literal(info.name),
                            info.id,
                            isMovableType(folderType),
                            isSelectableFolder(info.id)
                        )
                    }, onSuccess = {
                    folderStackState.value = folderStack.push(it)
                })
        }
    }

    fun popFolder() {
        // Only the stack changes; folderStackState keeps its old value, and popping an empty stack
        // throws EmptyStackException.
        folderStack.pop()
    }

    fun finishWithResult() {
        val currentFolder = peekCurrentFolderOrNull()

        val title = currentFolder?.folderLabel
        val id = currentFolder?.folderId

        // Both extras are null when the stack is empty.
        val data = Intent().apply {
            putExtra("skh10*A", title)
            putExtra("pok8fj", id)
        }

        postMessage(BackRoute(intent = data))
    }
}
