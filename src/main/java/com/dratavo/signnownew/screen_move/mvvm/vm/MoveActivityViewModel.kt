/*
 * Drives a destination picker for moving documents or folders by keeping a stack of visited
 * folders, whose top entry is the current destination. loadFolder turns an id into a FolderItem,
 * or uses the root item when the id is null, then pushes it and passes it to folderLiveData.
 * createFolder makes a child of the current folder and then loads that child, so it becomes the
 * new current folder. moveItems sends the moving ids to the repository with the current folder as
 * the target and posts a MoveResult. The permission flags on each item come from the folder's type
 * and from the ids being moved.
 */
package com.dratavo.signnownew.screen_move.mvvm.vm

import androidx.lifecycle.u_2
import bn.k_2
import com.dratavo.signnownew.data.entity.FolderLocal
import com.dratavo.signnownew.utils.FolderType
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseViewModel
import events.FolderContentChangedEvent
import extensions.subscribeSafe
import folders.FolderRepository
import folders.FolderTypeResolver
import java.util.EmptyStackException
import java.util.Stack
import model.FolderItem
import model.MoveResult
import model.MovingType
import move.MovingItemsData
import repository.DocumentsRepository
import resources.StringResources

class MoveActivityViewModel(
    private val sourceFolderId: String,
    private val movingItemsData: MovingItemsData,
    predefinedFolderID: String? = null
) : BaseViewModel() {

    /**
     * Resolved from Koin on first access with no locking (LazyThreadSafetyMode.NONE), and
     * moveRepository below works the same way.
     */
    private val folderRepository: FolderRepository by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<FolderRepository>()
    }

    private val moveRepository: DocumentsRepository by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<DocumentsRepository>()
    }

    /**
     * The top entry is read by canMoveHere, canCreateFolderHere, currentFolderName, createFolder
     * and moveItems.
     */
    private val folderStack = Stack<FolderItem>()
    private val folderLiveData = u_2<FolderItem>()
    private val moveActionLiveData = u_2<MoveResult>()

    /**
     * A null predefined id starts the picker at FolderItem.root().
     */
    init {
        loadFolder(predefinedFolderID)
    }

    val canMoveHere: Boolean
        get() = currentFolder()?.canMoveInto ?: false

    val canCreateFolderHere: Boolean
        get() = currentFolder()?.canCreateFolder ?: false

    val currentFolderName: String
        get() = currentFolder()?.name ?: ""

    /**
     * Stack.peek throws on an empty stack, so an empty path gives null here, and the properties
     * above then fall back to false or an empty name.
     */
    private fun currentFolder(): FolderItem? = try {
        folderStack.peek()
    } catch (e: EmptyStackException) {
        null
    }

    fun getFolderLiveDataValue() = folderLiveData
    fun getMoveActionLiveDataValue() = moveActionLiveData

    /**
     * Stack.push returns its argument, so the pushed item is the same one passed to
     * folderLiveData. On an error the item is sent to postError and the stack is left unchanged.
     */
    fun loadFolder(temFolderId: String?) {
        val loadingObservable = temFolderId?.let { folderId ->
            folderRepository.getFolder(folderId).t().b0 {
                it.toFolderItem()
            }
        } ?: k_2.a0(FolderItem.root())

        loadingObservable.subscribeSafe(
            success = { folder ->
                folderLiveData.o(folderStack.push(folder))
            },
            error = ::postError
        )
    }

    /**
     * Drops the current folder so the previous entry becomes current, and nothing is passed to
     * folderLiveData here.
     */
    fun navigateUp() {
        folderStack.pop()
    }

    /**
     * An empty name or an empty stack fails early without calling the repository. On success the
     * event carries the parent's id, because it is dispatched before loadFolder pushes the new
     * folder.
     */
    fun createFolder(folderName: String) {
        when {
            folderName.isEmpty() -> {
                k_2.G<String>(
                    RuntimeException(
                        StringResources.getString(R.string.folder_name_cant_be_empty)
                    )
                )
            }
            else -> currentFolder()
                ?.let { parentFolder ->
                    moveRepository.createFolder(folderName, parentFolder.id)
                }
                ?: k_2.G<String>(
                    RuntimeException("Can not define current folder")
                )
        }.bySubscribeSingleLoading(
            success = { newFolderId ->
                dispatchEvent(FolderContentChangedEvent(currentFolder()?.id))
                loadFolder(newFolderId)
            },
            loadingMessage = R.string.move_screen__creating_folder_message
        )
    }

    /**
     * With an empty stack nothing is sent and no MoveResult is posted. The destination id is
     * captured before the call, so Success reports the folder that was current when the move
     * started.
     */
    fun moveItems() {
        val idsList = movingItemsData.ids
        val currentFolder = currentFolder() ?: return
        val currentFolderId = currentFolder.id

        when (movingItemsData.type) {
            is MovingType.Documents -> moveRepository.moveDocuments(currentFolderId, idsList)
            is MovingType.Folders -> moveRepository.moveFolders(currentFolderId, idsList)
        }.bySubscribeSingleLoading(
            success = {
                moveActionLiveData.o(MoveResult.Success(currentFolderId))
            },
            error = {
                moveActionLiveData.o(MoveResult.Failure)
                postError(it)
            },
            loadingMessage = R.string.move_screen__moving_message
        )
    }

    /**
     * Folders resolved as templates, team templates or team documents count as not movable, and
     * this result is the third FolderItem argument.
     */
    private fun isMovableFolder(folder: FolderLocal): Boolean {
        return when (FolderTypeResolver.getFolderType(folder.id)) {
            FolderType.TEMPLATES, FolderType.TEAM_TEMPLATES, FolderType.TEAM_DOCUMENTS -> false
            else -> true
        }
    }

    /**
     * For example, when moving folders ["a","b"] out of "s", the folders "a", "b", "s" and
     * "RootId" are rejected and "c" is allowed. For a document move, "a" would be allowed.
     */
    private fun FolderLocal.canMoveInto(): Boolean {
        val isCurrentFolder = sourceFolderId == id
        val isRootFolder = id == "RootId"
        val isNotDuplicating = !isCurrentFolder && !isRootFolder

        // a folder being moved can't be chosen as its own destination
        return when (movingItemsData.type) {
            MovingType.Folders -> isNotDuplicating && movingItemsData.ids.doesNotHas(id)
            else -> isNotDuplicating
        }
    }

    private fun List<String>.doesNotHas(otherId: String) = !contains(otherId)

    private fun FolderLocal.toFolderItem(): FolderItem {
        return FolderItem(
            name,
            id,
            isMovableFolder(this),
            canMoveInto()
        )
    }
}
