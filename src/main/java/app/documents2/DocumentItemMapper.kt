/*
 * Converts a folder Entity into a LocalDocumentEntity for local storage. It copies the entity's id
 * and timestamps, attaches the given parent id and loading status, and picks the stored type from
 * the entity's concrete class.
 */
package app.documents2

import doc.storage.LocalDocumentEntity
import mz.LocalLoadingStatus
import folder.models.DocumentGroupFolderModel
import folder.models.DocumentModel
import folder.models.Entity

class DocumentItemMapper {

    fun toRecentItem(entity: Entity, parentId: String, loadingStatus: LocalLoadingStatus): LocalDocumentEntity {
        // The when has no else branch, so Entity must be sealed; adding a subtype breaks
        // compilation here until it gets a branch.
        return LocalDocumentEntity(
            id = entity.id,
            updated = entity.updated,
            recentlyUsed = entity.recentlyUsed,

            folderID = parentId,
            type = when (entity) {
                is DocumentGroupFolderModel -> LocalDocumentEntity.Type.DOCUMENT_GROUP
                is DocumentModel -> LocalDocumentEntity.Type.DOCUMENT
            },
            loadingStatus = loadingStatus
        )
    }
}
