/*
 * View model for a document-picking screen that shows either the user's folders or the documents
 * of one folder. On creation it compares the current folder id with the user's root folder id. For
 * the root folder it loads, filters, sorts and maps the folders itself. For any other folder it
 * hands the request to refreshContent. A private mapper decides each document's checked and
 * enabled state from the two id lists and the selection aim.
 */
package com.dratavo.signnownew.screen_select_documents.content

import android.annotation.SuppressLint
import api.Api
import com.google.gson.Gson
import com.dratavo.signnownew.data.entity.DocumentLocal
import com.dratavo.signnownew.data.entity.DocumentLocal.Companion.mapToDocumentContent
import com.dratavo.signnownew.data.entity.FolderLocal
import com.dratavo.signnownew.screen_main.fragment.experiment.base.SnContentViewModel
import com.dratavo.signnownew.utils.FolderType
import common.ContentRequest
import extensions.execute
import folders.FoldersValue
import items.ContentItem
import items.DocumentContent
import items.Folder
import items.FolderComparator
import items.FolderContent
import mapper.Mapper
import com.dratavo.signnownew.screen_select_documents.content.FolderStorageProvider
import move.MoveSettings
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import selection.AimOfSelection
import sorting.Sorting
import storage.FolderStorage
import storage.FolderTypes

class DocumentsToSelectFragmentViewModel(
    private val folderStorage: FolderStorage,
    private val moveSettings: MoveSettings,
    private val currentFolderId: String,
    private val aimOfSelection: AimOfSelection,
    selectedDocumentIds: List<String>,
    initiallySelectedDocumentIds: List<String>
) : SnContentViewModel(currentFolderId) {


    override val documentSource: Mapper<List<DocumentLocal>, List<DocumentContent>> =
        DocumentContentMapper(selectedDocumentIds, initiallySelectedDocumentIds, aimOfSelection, userApi)


    override val contentFilter: (ContentItem) -> Boolean = {
        // folders are hidden, only documents are listed
        it !is FolderContent
    }

    /**
     * Property initializers declared above run before this block, so documentSource and
     * contentFilter are already set when the first load starts.
     */
    init {
        initContent(ContentRequest.Sorted(Sorting.defaultSorting()))
    }

    /**
     * Each call of this mapper maps the whole list. Team-folder status comes from the injected
     * FolderStorage, not from the constructor's folderStorage.
     */
    private class DocumentContentMapper(
        private val selectedDocumentIds: List<String>,
        private val initiallySelectedDocumentIds: List<String>,
        private val aimOfSelection: AimOfSelection,
        private val userRequest: Api
    ) : Mapper<List<DocumentLocal>, List<DocumentContent>>, KoinComponent {
        private val folderStorage: FolderStorage by inject()
        /**
         * On the first apply call this blocks until userData emits. Later calls reuse the cached
         * email.
         */
        private val userEmail: String by lazy { userRequest.userData().blockingGet().primaryEmail }

        override fun apply(list: List<DocumentLocal>): List<DocumentContent> = list.map { local ->
            val teamFolder = folderStorage.isTeamFolder(local.folderId)
            local.mapToDocumentContent(userEmail, teamFolder, get<Gson>())
                .also { item ->
                    item.isSelected = item.id in selectedDocumentIds || item.id in initiallySelectedDocumentIds
                    // The checkbox is enabled only if the aim's condition holds and the id was not
                    // preselected: SHARE needs isShared, SEND needs isSigned, and any other aim
                    // passes. For example, under SEND an unsigned document stays disabled, and a
                    // preselected signed one is checked but locked.
                    item.enableCheckbox = when {
                        aimOfSelection is AimOfSelection.SHARE -> item.isShared
                        aimOfSelection is AimOfSelection.SEND -> item.isSigned
                        else -> true
                    } && item.id !in initiallySelectedDocumentIds
                }
        }

    }

    class FolderItemMapper(private val folderSource: FolderStorageProvider) : Mapper<List<FolderLocal>, List<Folder>> {

        override fun apply(list: List<FolderLocal>): List<Folder> = list.map { folderLocal ->
            val fType = FolderTypes.findFolderTypeById(folderLocal.id)
            // Team template folders are shown as "Templates: " plus the team name instead of their
            // own name.
            val folderName = if (fType == FolderType.TEAM_TEMPLATES) "Templates: ${folderLocal.teamName}" else folderLocal.name
            Folder(
                folderLocal.id,
                folderName,
                folderLocal.created,
                folderLocal.documentsCount,
                fType in folderSource.allowedFolderTypes()
            )
        }
    }

    /**
     * The getter builds a new FolderItemMapper on each access, using the folder source that the
     * move settings return for the current aim.
     */
    override val folderMapper: Mapper<List<FolderLocal>, List<Folder>>
        get() = FolderItemMapper(moveSettings.getFolderSource(aimOfSelection))

    @SuppressLint("CheckResult")
    private fun loadFolders() {
        // The chain fetches the user, then that user's folders by user id, then filters, sorts and
        // maps them, and posts the result to contentData. Errors go to postError. The object
        // returned by execute is not kept.
        userApi.userData()
            .flatMap { folderStorage.getUserFolders(it.id) }
            .map { list ->
                list
                    .asSequence()
                    .filter(folderFilter())
                    .sortedWith(FolderComparator())
                    .toList()
            }
            .map(folderMapper)
            .execute(contentData::postValue, ::postError)

    }

    /**
     * With SEND, the filter keeps the DOCUMENTS, TEAM_TEMPLATES and TEMPLATES folders. With any
     * other aim, it keeps DOCUMENTS, ARCHIVE and TEMPLATES. Every other folder type is dropped, so
     * a TRASH_BIN folder never appears.
     */
    private fun folderFilter(): (FolderLocal) -> Boolean = { folder ->
        when {
            aimOfSelection is AimOfSelection.SEND -> when (FolderTypes.findFolderTypeById(folder.id)) {
                FolderType.DOCUMENTS, FolderType.TEAM_TEMPLATES, FolderType.TEMPLATES -> true
                else -> false
            }
            else -> when (FolderTypes.findFolderTypeById(folder.id)) {
                FolderType.DOCUMENTS, FolderType.ARCHIVE, FolderType.TEMPLATES -> true
                else -> false
            }
        }
    }

    // the user folder shows the folder list, any other folder loads its content
    private fun initContent(request: ContentRequest) {
        when {
            // A non-root folder passes the request to refreshContent together with the value 20.
            currentFolderId == FoldersValue.getInstance().userFolderId() -> loadFolders()
            else -> refreshContent(request, 20)
        }
    }

}
