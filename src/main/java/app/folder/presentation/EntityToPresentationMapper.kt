/*
 * Converts document list entities into presentation items for one user. mapToPresentation sends a
 * single document or a document group to its own builder. Each builder copies the entity's fields,
 * marks the item enabled and not highlighted, and translates its load state. It then suspends
 * while the signer source fetches signers for that user, and the selector reduces them to a status
 * list. Folders are mapped separately, with no signer lookup.
 */
package app.folder.presentation

import app.document8.DocumentListItem
import app.document8.Folder
import app.documents.DocumentInfo
import app.documents.DocumentItem
import app.documents.DocumentStatus
import app.documents.LoadState
import app.signers.SignerSource
import app.signers.SignerStatusSelector

class EntityToPresentationMapper constructor(
    private val repository: SignerSource,
) {

    private val statusMapper = SignerStatusSelector()

    suspend fun mapToPresentation(document: DocumentListItem, userId: String): DocumentItem {
        return when (document) {
            is DocumentListItem.Document2 -> mapToDocument(document, userId)
            is DocumentListItem.DocumentGroup -> mapToFolder(document, userId)
        }
    }

    private suspend fun mapToDocument(document: DocumentListItem.Document2, userId: String): DocumentItem.Document {
        return DocumentItem.Document(
            id = document.id,
            name = document.name,
            created = document.created,
            updated = document.updated,
            isEnabled = true,
            isHighlighted = false,
            thumbnailUrl = document.thumbnailUrl,
            downloadingStatus = mapLoadStatus(document.loadingStatus),
            statuses = calculateDocumentStatuses(document, userId),
            isTemplate = document.isTemplate(),
            documentGroupInfo = mapToUserInfo(document.documentGroupInfo),
            rawResponseModel = document.rawResponseModel,
        )
    }

    /**
     * A null group info yields null, so a document outside any group carries no group details.
     */
    private fun mapToUserInfo(groupInfo: DocumentListItem.Document2.GroupInfo?) =
        groupInfo?.let { DocumentInfo(it.docGroupId, it.docGroupName, it.docCount) }

    private suspend fun mapToFolder(
        document: DocumentListItem.DocumentGroup,
        userId: String,
    ): DocumentItem.DocumentGroup {
        return DocumentItem.DocumentGroup(
            id = document.id,
            name = document.name,
            created = document.getCreated(),
            isEnabled = true,
            isHighlighted = false,
            thumbnailUrl = document.thumbnailUrl,
            updated = document.updated,
            downloadingStatus = mapLoadStatus(document.loadingStatus),
            statuses = calculateDocumentStatuses(document, userId),
            isTemplate = document.isTemplate(),
            documentIds = document.getDocuments().map { it.id },
            folderId = document.parentFolderId
        )
    }

    private suspend fun calculateDocumentStatuses(
        document: DocumentListItem,
        userId: String,
    ): List<DocumentStatus> {
        // This runs for every mapped item, so mapping a list makes one signer fetch per document
        // or group. The userId is passed through unchanged.
        val documentSigners = repository.fetchSigners(document, userId)
        return statusMapper.selectSignerStatuses(documentSigners)
    }

    /**
     * Translates the common load state to the documents module's type one constant to one, so
     * loaded, not loaded and loading keep the same meaning.
     */
    private fun mapLoadStatus(status: app.common.state.LoadState) =
        when (status) {
            app.common.state.LoadState.LOADED -> LoadState.LOADED
            app.common.state.LoadState.NOT_LOADED -> LoadState.NOT_LOADED
            app.common.state.LoadState.LOADING -> LoadState.LOADING
        }

    /**
     * Unlike the other builders, this one does not suspend and fetches no signers. The document
     * count is copied straight from the folder entity.
     */
    fun mapToSummary(folder: Folder): DocumentItem.Folder {
        return DocumentItem.Folder(
            id = folder.id,
            name = folder.name,
            created = folder.created,
            isEnabled = true,
            documentsCount = folder.documentEntitiesCount,
        )
    }

}
