package app.documents.select

import com.google.gson.Gson
import app.dialog2.CreationMode
import app.dialog2.ListRequest
import app.dialog2.SnContentViewModel
import app.folders3.FolderTypes as FolderTypeSource
import app.documents3.DocumentModel
import app.move.FolderLocation
import app.documents4.FolderType
import io.reactivex.functions.Function
import document3.DocumentContent
import document3.FolderContent as FolderItem
import document3.ListItem
import document3.ProtectedDocumentsRoute
import app.documents.mapping.DocumentModelMapper as DocumentCardMapper
import app.moves.CanMoveFrom
import app.moves.CanMoveMapper
import app.pelledex.SelectFolderAim
import app.session2.UserRepository
import app.folder2.SortSettingsDefaults
import app.navigation.Text2 as UiText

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
    override fun getLazyMapper(): Function<List<DocumentModel>, List<DocumentContent>> = itemMapper

    override fun isServerFilterEnabled(): Boolean = serverFilterEnabled

    /** The root keeps its folder list; other folders reload their documents. */
    override fun loadContent(request: ListRequest) = loadInitialFolder(request)

    init {
        loadInitialFolder(ListRequest.SortRequest(SortSettingsDefaults.getDefault()))
    }

    private fun loadInitialFolder(request: ListRequest) {
        // The root shows folders instead of documents, marked by whether this aim may pick from
        // them.
        if (folderId == FolderLocation.getRoot().folderId) {
            val folderType = canMoveMapper.getMovableFromItem(selectFor)
            loadFromFolder(folderType)
        } else {
            // Any other folder loads its documents with a request that passes 20 along with the
            // default sort.
            reloadDocuments(request, 20)
        }
    }

    private fun loadFromFolder(moveFrom: CanMoveFrom) {
        // One list item per folder, titled by the folder's type
        val allFolders = getFolderRepository().getAllFolders()
            .flatMapIterable { it }
            .concatMapSingle { folder ->
                FolderTypeSource.getFolderTypeById(folder.id)
                    .map { folderType ->
                        val name = if (folderType == FolderType.TEAM_TEMPLATES) "Templates: " + folder.teamName else folder.name
                        val canMove = moveFrom.list.contains(folderType)
                        FolderItem(folder.id, UiText.Plain(name), folder.created, folder.documentsCount, canMove)
                    }
            }
            .toList()

        bySubscribeCompose(
            allFolders,
            { documentsList.value = it },
            { handleError(it) }
        )
    }

    private class DocumentItemMapper(
        private val thumbnails: List<String>,
        private val enabledIDs: List<String>,
        private val selectionMode: SelectFolderAim,
        userRepository: UserRepository,
        gson: Gson
    ) : Function<List<DocumentModel>, List<DocumentContent>> {

        private val documentContentMapper = DocumentCardMapper(userRepository, gson)

        override fun apply(objects: List<DocumentModel>): List<DocumentContent> {
            val items = arrayListOf<DocumentContent>()
            objects.forEach {
                val viewItem = documentContentMapper.toDocumentItem(it)
                // Ids passed as documentNames count as selected; ids passed as documentIDs are
                // shown checked but are never selectable.
                val isSelected = thumbnails.contains(viewItem.id)
                viewItem.isSelected = isSelected || enabledIDs.contains(viewItem.id)
                // Folder aims allow only documents that can take invites, and group creation
                // allows only documents available offline.
                viewItem.enabled = when (selectionMode) {
                    is SelectFolderAim.FolderAim -> viewItem.isInviteable()
                    is SelectFolderAim.CreateDocumentGroup -> viewItem.availableOffline
                    else -> true
                } && !enabledIDs.contains(viewItem.id)
                items.add(viewItem)
            }
            return items
        }
    }

}
