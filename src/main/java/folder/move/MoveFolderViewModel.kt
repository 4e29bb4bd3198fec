/*
 * Lists the folders that a folder's contents can be moved into, marking each one enabled or
 * disabled. Construction first fetches the source folder, and only then starts the first listing
 * with the default sort. For the root folder, every folder's type is resolved and mapped to a
 * FolderContent whose enabled flag comes from CanMoveMapper, and the whole list is posted at once.
 * Any other folder is listed through the superclass's paged document loading instead. The item
 * filter always hides ProtectedDocumentsRoute entries.
 */
package folder.move

import app.dialog2.ListRequest
import app.dialog2.SnContentViewModel
import app.documents4.FolderType
import app.folder2.SortSettingsDefaults
import app.folderentries.FolderItem
import app.folders3.FolderTypes
import app.move.Destination
import app.move.FolderLocation
import app.moves.CanMoveMapper
import app.navigation.Text2 as Text
import com.meltadex.android.R
import document3.FolderContent
import document3.ListItem
import document3.ProtectedDocumentsRoute

/**
 * rootFolderId selects the mode (the root gives a folder list, anything else gives paged
 * documents), and folderId is the folder being moved.
 */
class MoveFolderViewModel(
    private val rootFolderId: String,
    private val folderId: String,
    private val moveMode: Destination
) : SnContentViewModel(rootFolderId = rootFolderId) {

    private var showHidden = false
    private lateinit var sourceFolder: FolderItem
    override fun isServerFilterEnabled(): Boolean = showHidden
    override fun getItemFilter(): (ListItem) -> Boolean = { item -> item !is ProtectedDocumentsRoute }

    init {
        observeSourceFolder()
    }

    // The root listing is built from the subfolders instead of pages
    override fun loadPage(page: Int, request: ListRequest) {
        // At the root, the superclass's paging is skipped, because loadSubfolders posts the
        // complete list in one go.
        if (rootFolderId != FolderLocation.getRoot().folderId) {
            super.loadPage(page, request)
        }
    }

    private fun observeSourceFolder() {
        // doOnSuccess assigns sourceFolder before the success callback runs, so refreshFolder and
        // loadSubfolders can read the lateinit field safely.
        subscribeSingle(
            documentsStore.getFolder(folderId).doOnSuccess { sourceFolder = it }
        ) { refreshFolder(ListRequest.SortRequest(SortSettingsDefaults.default)) }
    }

    /**
     * The first listing starts once the source folder is fetched; a request set after that
     * reloads the list with it.
     */
    fun setCurrentRequest(request: ListRequest) {
        // Reading sourceFolder before it is assigned would throw, so a request that arrives
        // earlier is dropped and the initial default-sort load covers it.
        if (::sourceFolder.isInitialized) refreshFolder(request)
    }

    private fun refreshFolder(request: ListRequest) {
        if (rootFolderId == FolderLocation.getRoot().folderId) {
            loadSubfolders()
        } else {
            reloadDocuments(request, 20)
        }
    }

    private fun loadSubfolders() {
        // Resolves the source folder's type once, then resolves each folder from getAllFolders to
        // its own type, builds an item from the pair and collects them all into a single list for
        // documentsList.
        subscribeSingle(
            FolderTypes.getFolderTypeById(sourceFolder.id)
                .flatMap { sourceFolderType ->
                    documentsStore.getAllFolders()
                        .flatMapIterable { it }
                        .flatMap { sourceFolderItem ->
                            FolderTypes.getFolderTypeById(sourceFolderItem.id).toObservable()
                                    .map {
                                        createFolderItem(
                                            sourceFolderType,
                                            it,
                                            sourceFolderItem
                                        )
                                    }
                        }
                        .toList()
                },
            documentsList::postValue
        )
    }

    private fun createFolderItem(
        sourceFolder: FolderType,
        folderType: FolderType,
        folder: FolderItem
    ): FolderContent {
        val startingFromTheOFs = moveMode == Destination.FoldersDestination
        val ownedFolder = sourceFolder == FolderType.TEMPLATES ||
                moveMode is Destination.SettingsDestination
        // True only outside FoldersDestination, when the source is TEMPLATES or the mode is
        // SettingsDestination; for example, a TEMPLATES source in RecentsDestination asks for
        // targets without documents.
        val anotherFolder = !startingFromTheOFs && ownedFolder
        val fromRecent = moveMode is Destination.EmptyDestination ||
                moveMode is Destination.RecentsDestination

        // A folder is enabled only if its type appears among the targets that CanMoveMapper
        // returns for the source folder's type.
        val canMoveTo = CanMoveMapper().getMoveTargets(
            sourceFolder,
            withoutDocuments = anotherFolder,
            isTemplate = null,
            onlyTemplates = false
        ).list.contains(folderType)

        // System folders get fixed string resources, team folders format the team name (an empty
        // string when it is null), and all others show the folder's own name.
        val folderName = when (folderType) {
            FolderType.DOCUMENTS ->
                Text.StringRes(R.string.drawer_menu_documents_folder)
            FolderType.TEMPLATES ->
                Text.StringRes(R.string.drawer_menu_templates_folder)
            FolderType.ARCHIVE ->
                Text.StringRes(R.string.drawer_menu_archive_folder)
            FolderType.TRASH_BIN ->
                Text.StringRes(R.string.drawer_menu_trash_bin_folder)
            FolderType.TEAM_TEMPLATES ->
                Text.FormatRes(R.string.move_fragment_team_templates_folder_name, folder.teamName ?: "")
            FolderType.TEAM_DOCUMENTS ->
                Text.FormatRes(R.string.move_fragment_team_documents_folder_name, folder.teamName ?: "")
            else -> Text.Literal(folder.name)
        }

        return FolderContent(
            id = folder.id,
            name = folderName,
            created = folder.created,
            innerItemsCount = folder.documentsCount,
            enabled = canMoveTo
        )
    }
}
