/*
 * Holds the browsing and selection state for SelectDocumentsActivity. A stack of folder entries
 * records the path taken into the folder tree: opening a folder pushes it and publishes it through
 * the current-folder LiveData, which the activity turns into navigation, while going back pops
 * without publishing. Selected ids live in a list whose size is republished after each add or
 * remove. At construction the starting folder is opened, either fetched from the repository in the
 * background for a Folder aim, with errors sent to postError, or the root otherwise.
 */
package com.dratavo.signnownew.screen_select_documents

import androidx.lifecycle.MutableLiveData
import com.dratavo.signnownew.data.entity.FolderLocal
import com.meltadex.app_core.mvvm.BaseViewModel
import extensions.subscribeOnBackground
import folders.FolderEntry
import repository.FolderRepository
import selection.SelectDocumentsAim
import java.util.Stack

class SelectDocumentsActivityViewModel(
    private val aim: SelectDocumentsAim,
) : BaseViewModel() {

    private val currentFolderLiveData = MutableLiveData<FolderEntry>()
    private val selectedCountLiveData = MutableLiveData<Int>()

    /**
     * Resolved through Koin on first use; NONE mode skips synchronization, so it assumes
     * single-threaded access.
     */
    private val folderRepository by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<FolderRepository>()
    }

    val selectedDocumentIds = mutableListOf<String>()
    var initiallySelectedIds = emptyList<String>()

    private val folderStack = Stack<FolderEntry>()
    /**
     * The stack must hold at least one folder, since Stack.peek throws EmptyStackException when it
     * is empty.
     */
    fun getCurrentFolder(): FolderEntry? {
        return folderStack.peek()
    }

    init {
        // Publishes 0 up front so the count observer starts with a value before any selection.
        selectedCountLiveData.value = selectedDocumentIds.size
        loadRootFolder()
    }

    // Opens the folder given by the aim, or the root folder otherwise
    private fun loadRootFolder() {
        if (aim is SelectDocumentsAim.Folder) {
            folderRepository.getFolder(aim.folderId).subscribeOnBackground(
                { folder: FolderLocal -> openFolder(folder.id, folder.name) },
                this::postError
            )
        } else {
            openFolder(FolderEntry.root().id, FolderEntry.root().name)
        }
    }

    /**
     * Builds a fresh entry and makes it the top of the stack.
     */
    fun openFolder(id: String, name: String) {
        val currentFolder = FolderEntry(name, id)
        folderStack.push(currentFolder)
        currentFolderLiveData.value = currentFolder
    }

    fun addSelectedDocument(id: String){
        // Duplicates are not filtered: adding the same id twice counts 2.
        selectedDocumentIds.add(id)
        selectedCountLiveData.value = selectedDocumentIds.size
    }

    fun getSelectedCountLiveData(): MutableLiveData<Int> = selectedCountLiveData

    /**
     * For example, a stack of root, A, B becomes root, A; with only root left, nothing changes and
     * no LiveData value is posted.
     */
    fun goBack() {
        // The last entry is never popped, so the stack is not emptied by going back.
        if (folderStack.size > 1) folderStack.pop()
    }

    fun getCurrentFolderLiveData(): MutableLiveData<FolderEntry> = currentFolderLiveData

    fun removeSelectedDocument(id: String) {
        // Removes only the first matching occurrence; an unknown id leaves the list as it is, but
        // the count is still republished.
        selectedDocumentIds.remove(id)
        selectedCountLiveData.value = selectedDocumentIds.size
    }
}
