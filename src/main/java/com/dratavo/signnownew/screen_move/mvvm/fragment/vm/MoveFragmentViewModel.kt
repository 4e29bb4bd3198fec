/*
 * Supplies the contents of one folder level in the move picker. Nothing loads until the source
 * folder has been fetched, because the folder mapper needs it. At the root destination, the
 * current user's folders are filtered by type and team visibility, sorted and mapped to
 * MoveFolderItem rows that say whether each row accepts the move. Any other folder loads through
 * the SnContentViewModel base class, with sub-folder items filtered out of its content.
 */
package com.dratavo.signnownew.screen_move.mvvm.fragment.vm

import com.dratavo.signnownew.data.entity.FolderLocal
import com.dratavo.signnownew.screen_main.fragment.experiment.base.SnContentViewModel
import com.dratavo.signnownew.utils.FolderType
import filters.FolderTypeFilter
import folders.MoveRequest
import io.reactivex.functions.Function
import items.FolderItem
import items.FolderItemFolder
import items.MoveFolderItem
import items.MoveItemsFilter
import model.DestinationSelected
import model.MovingItemsType
import requests.RequestParams
import storage.FolderStorage
import storage.FolderTypes
import teams.ViewTeamDocsManager
import users.observeUser

class MoveFragmentViewModel(
    private val viewTeamDocsManager: ViewTeamDocsManager,
    private val folderStorage: FolderStorage,
    private val currentFolderId: String,
    private val sourceFolderId: String,
    private val movingItemsType: MovingItemsType
) : SnContentViewModel(currentFolderId) {

    /**
     * This is assigned inside the map step of loadSourceFolder; calling getFolderMapper before
     * that step runs throws UninitializedPropertyAccessException.
     */
    private lateinit var sourceFolder: FolderLocal

    /**
     * Only entries that are not FolderItemFolder pass this filter, so the base class's content
     * list leaves out sub-folders.
     */
    private val itemFilter: (FolderItem) -> Boolean = {
        it !is FolderItemFolder
    }

    /**
     * Loading starts at construction, beginning with the source folder fetch.
     */
    init {
        loadSourceFolder()
    }

    override fun getContentFilter(): (FolderItem) -> Boolean = itemFilter

    override fun getFolderMapper(): Function<List<FolderLocal>, List<MoveFolderItem>> =
        MoveItemsMapper(sourceFolder, movingItemsType)

    /**
     * The root list comes from loadFolderItems rather than the base class, so base refreshes are
     * skipped there.
     */
    override fun refreshDocuments(triggeredFolder: Int, moveRequest: MoveRequest) {
        if (currentFolderId != DestinationSelected.root().id) {
            super.refreshDocuments(triggeredFolder, moveRequest)
        }
    }

    /**
     * Documents, archive, templates and team templates folders always pass this filter; a team
     * documents folder passes only if viewTeamDocsManager.canView accepts its teamId, and any
     * other type is dropped.
     */
    private fun createFolderFilter(): (FolderLocal) -> Boolean = { folderLocal: FolderLocal ->
        val folder = FolderTypes.getType(folderLocal.id)

        folder == FolderType.DOCUMENTS || folder == FolderType.ARCHIVE || folder == FolderType.TEMPLATES ||
                folder == FolderType.TEAM_TEMPLATES ||
                (folder == FolderType.TEAM_DOCUMENTS && viewTeamDocsManager.canView(folderLocal.teamId))
    }

    /**
     * The chain observes the user, fetches that user's folders, filters and sorts them with
     * MoveItemsFilter, maps them to rows, and posts each result to folderData.
     */
    private fun loadFolderItems() {
        subscribeToStream(
            getUserApi()
                .observeUser()
                .flatMap { user ->
                    folderStorage.getFolders(user.id)
                }
                .map { folders ->
                    folders.asSequence()
                        .filter(createFolderFilter())
                        .sortedWith(MoveItemsFilter())
                        .toList()
                }
                .map(getFolderMapper()),
            { folderData.postValue(it) }
        )
    }

    private fun loadSourceFolder() {
        // The map step only stores the folder as a side effect; the stream's own value is Unit.
        val loadSourceFolder = folderStorage.getFolder(sourceFolderId)
            .map {
                sourceFolder = it
            }

        subscribeToResult(
            loadSourceFolder,
            {
                // The initial request is used only on the non-root path.
                val moveRequest = MoveRequest.Initial(RequestParams.defaultParams())

                if (currentFolderId == DestinationSelected.root().id) {
                    loadFolderItems()
                } else {
                    // Non-root folders load through the base class, with 20 passed as
                    // loadContent's second argument.
                    loadContent(moveRequest, 20)
                }
            }
        )
    }

    /**
     * getFolderMapper passes in the source folder, which this class keeps under the name
     * destinationFolder.
     */
    class MoveItemsMapper(
        private val destinationFolder: FolderLocal,
        private val moveActionType: MovingItemsType
    ) : Function<List<FolderLocal>, List<MoveFolderItem>> {

        override fun apply(rawList: List<FolderLocal>): List<MoveFolderItem> {
            return rawList.map {
                createMoveItem(it, destinationFolder, moveActionType)
            }
        }

        private fun createMoveItem(
            it: FolderLocal,
            destinationFolder: FolderLocal,
            moveActionType: MovingItemsType
        ): MoveFolderItem {
            val sourceFolderBenefit = FolderTypes.getType(destinationFolder.id)
            val folderBenefit = FolderTypes.getType(it.id)

            val isMoveActionTp = moveActionType == MovingItemsType.FolderItems

            // canSelect is always false when moving folder items. Otherwise it is true if the
            // stored folder is TEMPLATES or the items are TemplateItems. For example, moving
            // TemplateItems out of DOCUMENTS gives true, while moving other items out of DOCUMENTS
            // gives false.
            val canSelect = !isMoveActionTp
                    && (sourceFolderBenefit == FolderType.TEMPLATES || moveActionType is MovingItemsType.TemplateItems)

            // A row accepts the move only if its own folder type appears in FolderTypeFilter's
            // allowed types for the stored folder's type and these two flags.
            val accessibleActions = FolderTypeFilter()
                .forSource(sourceFolderBenefit, isMoveActionTp, canSelect)
                .allowedTypes
                .contains(folderBenefit)

            return MoveFolderItem(
                it.id,
                when (folderBenefit) {
                    FolderType.TEAM_TEMPLATES -> "Templates: ${it.teamName}"
                    FolderType.TEAM_DOCUMENTS -> "Documents: ${it.teamName}"
                    else -> it.name
                },
                it.created,
                it.documentsCount,
                accessibleActions
            )
        }

    }
}
