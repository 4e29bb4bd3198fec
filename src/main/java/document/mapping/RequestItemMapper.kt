package document.mapping

import app.documents.DocumentItem
import app.navigation.Text2
import document3.FolderContent

class RequestItemMapper(
) {

    /**
     * Direct copy of folder data into a list entry; the folder name goes in name.
     */
    fun toListItem(folder: DocumentItem.Folder): FolderContent {
        return FolderContent(
            id = folder.id,
            name = Text2.Literal(folder.name),
            created = folder.created,
            innerItemsCount = folder.documentsCount,
            enabled = folder.isEnabled
        )
    }

}
