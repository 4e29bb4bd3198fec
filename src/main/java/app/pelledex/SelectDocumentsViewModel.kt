/*
 * Tracks which documents are selected and which folder is being browsed, and exposes both through
 * LiveData. On creation it publishes a count of zero and opens the starting folder: the folder
 * looked up by id for a NamedFolder aim, otherwise the root. Visited folders are kept on a stack,
 * and the current folder is the top entry.
 */
package app.pelledex

import androidx.lifecycle.MutableLiveData
import app.folderentries.FolderStore
import app.move.FolderLocation
import app.navigation.Text2 as Text
import app.util2.subscribeSingle
import com.meltadex.app_core.mvvm.BaseViewModel
import java.util.Stack

class SelectDocumentsViewModel(
    private val aim: SelectFolderAim,
    private val repository: FolderStore
) : BaseViewModel() {

    val selectedFolder = MutableLiveData<FolderLocation>()
    val selectedCount = MutableLiveData<Int>()

    val selectedDocIds: MutableList<String> = mutableListOf()
    var availableDocs: List<String> = emptyList()

    private val folderStack: Stack<FolderLocation> = Stack()

    init {
        selectedCount.value = selectedDocIds.size
        loadInitialFolder()
    }

    private fun loadInitialFolder() {
        if (aim is SelectFolderAim.NamedFolder) {
            repository.getFolder(aim.folderId).subscribeSingle({ folder ->
                pushFolder(folderId = folder.id, title = Text.Literal(folder.name))
            })
        } else {
            pushFolder(FolderLocation.getRoot().folderId, FolderLocation.getRoot().folderLabel)
        }
    }

    /**
     * Ids are not checked for duplicates, so selecting the same id twice counts it twice, and
     * remove in deselectDocument drops only one occurrence.
     */
    fun selectDocument(docId: String) {
        selectedDocIds.add(docId)
        selectedCount.value = selectedDocIds.size
    }

    /**
     * peek throws EmptyStackException while nothing has been pushed, for example before the
     * NamedFolder lookup delivers its folder.
     */
    fun currentFolder() = folderStack.peek()

    fun deselectDocument(docId: String) {
        selectedDocIds.remove(docId)
        selectedCount.value = selectedDocIds.size
    }

    @Suppress("UNUSED")
    fun pushFolder(folderId: String, title: Text) {
        FolderLocation(title, folderId).let {
            folderStack.push(it)
            selectedFolder.value = it
        }
    }

    @Suppress("UNUSED")
    fun popFolder() {
        folderStack.pop()
    }
}
