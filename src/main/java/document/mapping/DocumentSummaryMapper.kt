/*
 * Builds a DocumentContent for a document group entry in the list. All document-level fields are
 * set to neutral values such as empty strings, false, zero and empty lists. The group's own data
 * goes into contentSummary as a DocumentGroupContent. Creation mode only affects whether the group
 * is enabled, and canEdit stays true.
 */
package document.mapping

import app.dialog2.CreationMode
import app.documents.DocumentItem
import app.documents.LoadState
import app.navigation.Text2 as Text
import document3.DocumentContent
import document3.DocumentGroupContent

class DocumentSummaryMapper {
    /**
     * Each mapper has its own converter, used only to turn the group's statuses into badges.
     */
    private val converter = StatusToBadgeConverter()

    /**
     * Reads only the group's own properties, so the same group always maps to the same content for
     * a given mode. Statuses are copied twice: once as enum names in statuses and once as
     * converted badges in statusBadges.
     */
    fun map(group: DocumentItem.DocumentGroup, mode: CreationMode): DocumentContent {
        return DocumentContent(
            id = group.id,
            groupName = Text.Literal(""),
            urlPath = "",
            name = "",
            isLoaded = false,
            currentStatusText = "",
            uploadStatus = "",
            isOwned = false,
            hasFields = false,
            isEmptyDocument = false,
            hasFulfillers = false,
            hasDocumentGroupInviteId = false,
            ownerEmail = "",
            jsonData = "",
            isSelected = false,
            countPendingRequests = 0,
            hasFieldInvites = false,
            attachments = null,
            updated = "",
            findPendingInvites = emptyList(),
            isHighlighted = false,
            isInviteExpired = false,
            hasLoadedStatus = false,
            pageCount = 0,
            thumbnailUrl = "",
            created = 0L,
            documentGroupInfo = null,
            invites = emptyList(),
            isDocumentOwner = false,
            canEdit = true,
            isLoading = false,
            hasLoadingStatus = false,
            isLocked = false,
            hasImportInProgressStatus = false,
            requests = false,
            hasStampField = false,
            hasEmbeddedInviteStatus = false,
            hasUnfinishedStatus = false,
            isArchived = false,
            isEditOfSignedDocAvailable = false,
            contentSummary = DocumentGroupContent(
                id = group.id,
                name = group.name,
                created = group.created,
                // Groups cannot be edited while a document is being created from a template
                isEnabled = mode != CreationMode.DOCUMENT_TEMPLATE_CREATION,
                isHighlighted = group.isHighlighted,
                thumbnailUrl = group.thumbnailUrl,
                isDownloading = group.downloadingStatus == LoadState.LOADING,
                isDownloaded = group.downloadingStatus == LoadState.LOADED,
                statuses = group.statuses.map { it.name },
                isTemplate = group.isTemplate,
                documentIds = group.documentIds,
                updated = group.updated,
                statusBadges = converter.toStatusBadges(group.statuses),
                folderId = group.folderId
            ),
        )
    }
}
