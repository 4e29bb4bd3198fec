package document.mapping

import app.documents.DocumentItem
import com.meltadex.network.responses.document.tools.Text
import document3.FolderContent

class RequestItemMapper(
) {

    /**
     * Direct copy of folder data into a list entry; the folder name goes in groupName.
     */
    fun toListItem(folder: DocumentItem.Folder2): FolderContent {
        return FolderContent(
            id = folder.id,
            groupName = Text.Literal(folder.name),
            created = folder.created,
            innerItemsCount = folder.innerItemsCount,
            enabled = folder.isEnabled
        )
    }

}
