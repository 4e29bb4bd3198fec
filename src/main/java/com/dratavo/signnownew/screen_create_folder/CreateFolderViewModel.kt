/*
 * Holds the state behind the create-folder screen and runs folder creation as a single chain of
 * service calls. initialize loads the parent folder, posts its name, and computes the FolderType
 * from the parent id. Once that subscription succeeds, it stores the parent id and the type, and
 * createFolder relies on that stored id. createFolder then calls checkFolderName, creates the
 * folder, moves any chosen documents into it, refreshes the parent's documents and the parent
 * folder, and finally emits createdEvent. loadDocumentItems turns stored documents into grid items
 * for folderItems.
 */
package com.dratavo.signnownew.screen_create_folder

import aa.DocumentItem
import androidx.lifecycle.u_2
import bj.ApiHelper
import bn.k_2
import bn.v_2
import com.dratavo.signnownew.data.entity.DocumentLocal
import com.dratavo.signnownew.data.entity.FolderLocal
import com.dratavo.signnownew.utils.FolderType
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.IdResponse
import i8.DocumentDao
import i8.FolderDao
import m8.DocumentsRepository
import m8.FoldersRepository
import ue.FolderApiService

open class CreateFolderViewModel : BaseViewModel() {

    val folderItems = u_2<List<DocumentItem>>()
    val folderName = u_2<String>()

    val createdEvent = u_2<Unit>()

    /**
     * Every dependency is fetched from Koin on first access. LazyThreadSafetyMode.NONE adds no
     * locking, so that first access must stay on one thread.
     */
    protected val folderService: DocumentDao by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<DocumentDao>()
    }
    private val documentService: FoldersRepository by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<FoldersRepository>()
    }
    private val folderUploadService: FolderApiService by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<FolderApiService>()
    }
    private val folderRepository: FolderDao by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<FolderDao>()
    }
    private val documentRepository: DocumentsRepository by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<DocumentsRepository>()
    }
    private val folderSyncService: ApiHelper by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<ApiHelper>()
    }
    /**
     * Assigned only when initialize succeeds, as is parentFolderId. Reading either one earlier
     * throws UninitializedPropertyAccessException.
     */
    open lateinit var folderType: FolderType

    private lateinit var parentFolderId: String

    /**
     * Every step except the last reads the parentFolderId property, not the argument, so
     * initialize must have finished first. On success, Unit goes to createdEvent, and
     * creating_folder is passed as the progress text.
     */
    fun createFolder(folderName: String, parentFolderId: String, alreadyAddedSetIds: List<String>) {
        k_2.a0(folderName)
            .J { buildCreateFolderRequest(folderName) }
            .J { createFolderInParent(folderName) }
            .J { attachDocumentsToFolder(it, alreadyAddedSetIds) }
            .J { loadFolderDocuments() }
            .J { validateFolderName(parentFolderId) }
            .subscribeObservable({ createdEvent.m(Unit) }, progressRes = R.string.creating_folder)
    }

    private fun buildCreateFolderRequest(folderName: String) = folderUploadService.checkFolderName(
        folderName,
        parentFolderId
    )

    private fun createFolderInParent(folderName: String) = folderSyncService.createFolder(
        folderName,
        parentFolderId
    )

    /**
     * The IdResponse id names the new folder that the chosen documents move into. With an empty id
     * list, no move call is made and the response is given to k_2.a0 instead.
     */
    private fun attachDocumentsToFolder(response: IdResponse, alreadyAddedSetIds: List<String>) =
        if (alreadyAddedSetIds.isNotEmpty()) {
            documentRepository.moveDocumentsToFolder(response.id, alreadyAddedSetIds)
        } else {
            k_2.a0(response)
        }

    private fun loadFolderDocuments() = documentRepository.refreshFolderDocuments(parentFolderId)

    private fun validateFolderName(parentFolderId: String) = documentService.refreshFolder(parentFolderId)

    /**
     * Both parentId and the type are stored only in the success callback. If loading fails, the
     * lateinit fields stay unset.
     */
    open fun initialize(parentId: String) {
        folderRepository.getFolder(parentId)
            .t()
            .D { postFolderName(it) }
            .Q { loadFolderIcon(parentId, it) }
            .subscribeObservable({
                this.parentFolderId = parentId
                folderType = it
            })
    }

    private fun postFolderName(folderLocal: FolderLocal) {
        folderName.m(folderLocal.name)
    }

    private fun loadFolderIcon(parentFolderId: String, folderLocal: FolderLocal): v_2<FolderType> {
        return FolderType.fromFolderId(parentFolderId)
    }

    /**
     * Builds each DocumentItem from a stored document's id and medium thumbnail. The list is
     * passed to folderItems, whose observer in the screen replaces the adapter contents.
     */
    fun loadDocumentItems(alreadyAddedSetIds: List<String>) {
        folderService.getDocuments(alreadyAddedSetIds)
            .t()
            .N { it.asIterable() }
            .b0 { it: DocumentLocal ->
                DocumentItem(
                    it.id,
                    it.mediumThumbnail
                )
            }
            .z0()
            .subscribeSingle({ folderItems.o(it) })
    }

}
