package app.documents.select

import com.google.gson.Gson
import app.dialog2.CreationMode
import app.dialog2.ListRequest
import app.dialog2.SnContentViewModel
import documentdata.FolderTypeSource
import app.documents3.DocumentModel
import app.move.FolderLocation
import app.documents4.FolderType
import k90.j_2
import document3.DocumentContent
import app.folderentries.FolderItem
import document3.ListItem
import document3.ProtectedDocumentsRoute
import mapping.DocumentCardMapper
import app.moves.CanMoveFrom
import app.moves.CanMoveMapper
import app.pelledex.SelectFolderAim
import app.session2.UserRepository
import app.folder2.SortSettingsDefaults
import text.UiText
import util.subscribeObservableOnIoMain

class SelectDocumentsViewModel(
    private val canMoveMapper: CanMoveMapper,
    private val folderId: String,
    private val selectFor: SelectFolderAim,
    documentNames: List<String>,
    documentIDs: List<String>
) : SnContentViewModel(folderId) {

    private var serverFilterEnabled = false
    private val itemMapper = DocumentItemMapper(documentNames, documentIDs, selectFor, getUserRepository(), getGson())
    /**
     * Protected-documents route entries never appear in the selection list.
     */
    private val itemFilter = { item: ListItem -> item !is ProtectedDocumentsRoute }

    override fun getDefaultFilterMode() = when (selectFor) {
        is SelectFolderAim.CreateDocumentGroup -> CreationMode.DOCUMENT_TEMPLATE_CREATION
        else -> CreationMode.NONE
    }

    override fun getItemFilter(): (ListItem) -> Boolean = itemFilter
    override fun getLazyMapper(): j_2<List<DocumentModel>, List<DocumentContent>> = itemMapper

    override fun isServerFilterEnabled(): Boolean = serverFilterEnabled

    init {
        loadInitialFolder(ListRequest.SortRequest(SortSettingsDefaults.getDefault()))
    }

    private fun loadInitialFolder(request: ListRequest) {
        // The root shows folders instead of documents, marked by whether this aim may pick from
        // them.
        if (folderId == FolderLocation.ROOT_LOCATION.folderId) {
            val folderType = canMoveMapper.getMoveTargets(selectFor)
            loadFromFolder(folderType)
        } else {
            // Any other folder loads its documents with a request that passes 20 along with the
            // default sort.
            reloadDocuments(request, 20)
        }
    }

    private fun loadFromFolder(moveFrom: CanMoveFrom) {
        // One list item per folder, titled by the folder's type
        val allFolders = getFolderRepository().getFolders()
            .S { it }
            .V { folder ->
                FolderTypeSource.getFolderType(folder.id)
                    .G { folderType ->
                        val name = if (folderType == FolderType.TEAM_TEMPLATES) "Templates: " + folder.teamName else folder.name
                        val canMove = moveFrom.allowedTypes.contains(folderType)
                        FolderItem(folder.id, UiText.Plain(name), folder.parentId, folder.childrenCount, canMove)
                    }
            }
            .L0()

        subscribeObservableOnIoMain(
            allFolders,
            { getDocumentsList().value = it },
            { handleError(it) }
        )
    }

    private class DocumentItemMapper(
        private val thumbnails: List<String>,
        private val enabledIDs: List<String>,
        private val selectionMode: SelectFolderAim,
        userRepository: UserRepository,
        gson: Gson
    ) : j_2<List<DocumentModel>, List<DocumentContent>> {

        private val documentContentMapper = DocumentCardMapper(userRepository, gson)

        override fun apply(objects: List<DocumentModel>): List<DocumentContent> {
            val items = arrayListOf<DocumentContent>()
            objects.forEach {
                val viewItem = documentContentMapper.toDocumentItem(it)
                // Ids passed as documentNames count as selected; ids passed as documentIDs are
                // shown checked but are never selectable.
                val isSelected = thumbnails.contains(viewItem.id)
                viewItem.isEnabled = isSelected || enabledIDs.contains(viewItem.id)
                // Folder aims allow only documents that can take invites, and group creation
                // allows only documents available offline.
                viewItem.isSelectable = when (selectionMode) {
                    is SelectFolderAim.FolderAim -> viewItem.isInviteable
                    is SelectFolderAim.CreateDocumentGroup -> viewItem.isAvailableOffline
                    else -> true
                } && !enabledIDs.contains(viewItem.id)
                items.add(viewItem)
            }
            return items
        }
    }

}
