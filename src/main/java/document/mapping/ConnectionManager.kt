package document.mapping

import app.dialog2.CreationMode
import app.documents.DocumentItem
import app.documents.LoadState
import app.documents.mapping.DocumentModelMapper
import app.documents3.DocumentModel
import app.navigation.Text2
import app.session2.UserRepository
import com.google.gson.Gson
import document3.FolderContent
import document3.ListItem
import document3.ProtectedDocumentsRoute

/**
 * Turns the items of a folder page into list entries for the given creation mode: folders become
 * folder entries, document groups entries that carry the group (DocumentSummaryMapper), documents
 * are read from their raw server JSON.
 */
class ConnectionManager(userRepository: UserRepository, gson: Gson) {

    private val documentMapper = DocumentModelMapper(userRepository, gson)
    private val groupMapper = DocumentSummaryMapper()
    private val modeMapper = DocumentMapper(gson)
    private val userEmail: String by lazy { userRepository.loadUserWithDefault().blockingFirst().primaryEmail }

    fun toListItems(items: List<DocumentItem>, mode: CreationMode): List<ListItem> =
        items.map { toListItem(it, mode) }

    private fun toListItem(item: DocumentItem, mode: CreationMode): ListItem = when (item) {
        is DocumentItem.Folder ->
            FolderContent(item.id, Text2.Literal(item.name), item.created, item.documentsCount, item.isEnabled)
        // A group's row carries the group as its content (a group can't be picked while a
        // document group is made from templates).
        is DocumentItem.DocumentGroup -> groupMapper.map(item, mode)
        is DocumentItem.Document -> {
            val model = DocumentModel(
                documentId = item.id,
                documentName = item.name,
                rawJson = item.rawResponseModel,
                folderId = null,
                updatedAt = item.updated,
                createdAt = item.created,
                downloaded = item.downloadingStatus == LoadState.LOADED,
                downloadErrorCode = 0,
                createdOffline = false,
                signingStatus = "",
                draftExists = false
            )
            documentMapper.toDocumentItem(model).apply {
                // Whether the mode lets the document be picked is DocumentMapper's rule.
                enabled = item.isEnabled && modeMapper.loadDocument(item, userEmail, mode).blockingGet().enabled
            }
        }
        DocumentItem.ProtectedFolder -> ProtectedDocumentsRoute()
    }
}
