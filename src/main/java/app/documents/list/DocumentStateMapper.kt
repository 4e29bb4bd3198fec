/*
 * Turns a DocumentContent into the DocumentEntity that a DocumentEntityView renders. map prefers
 * values from the item's documentGroupContent over the document's own, formats the update date,
 * and disables the row while searching. Badges come from one of two paths, chosen by
 * SdlSyncConfig. One path derives them locally from upload status, payment status and status text
 * through DocumentStatus. The other takes the status badges already carried by the content. The
 * mapper keeps no state between calls.
 */
package app.documents.list

import app.abtest.SdlSyncConfig
import app.media.DateFormatter
import app.navigation.Text2 as Text
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.app.view.DocumentEntity
import com.meltadex.app.view.DocumentEntity.Badges
import com.meltadex.app.view.DocumentEntity.DocGroupInfo
import com.meltadex.app.view.DocumentEntity.DownloadState
import com.meltadex.app.view.DocumentEntity.EntityMode
import com.meltadex.app.view.DocumentEntity.ParentDocGroupInfo
import document3.DocumentContent
import document3.DocumentGroupContent

class DocumentStateMapper {

    /**
     * A null uploadStatus never matches.
     */
    private fun isPendingUpload(uploadStatus: String?): Boolean {
        return uploadStatus == DocumentLocal.UploadStatus.PENDING_UPLOAD.statusName
    }

    /**
     * Branches are checked in order, so a pending upload wins over any payment state. The status
     * text is consulted only when paymentStatus is exactly "none". Any other text or payment
     * value, including null, gives no status.
     */
    private fun resolveStatus(
        uploadStatus: String?,
        paymentStatus: String?,
        statusText: String?
    ): DocumentStatus? = when {
        isPendingUpload(uploadStatus) -> DocumentStatus.PENDING_UPLOAD
        paymentStatus == "pending" -> DocumentStatus.PENDING_PAYMENT
        paymentStatus == "fulfilled" -> DocumentStatus.PAYMENT_PAID
        paymentStatus == "none" -> when (statusText) {
            "Signed" -> DocumentStatus.SIGNED
            "Waiting for others" -> DocumentStatus.WAITING_FOR_OTHERS
            "Waiting for me" -> DocumentStatus.WAITING_FOR_ME
            "Waiting for me: View" -> DocumentStatus.WAITING_FOR_ME_VIEW
            "Received as View Only" -> DocumentStatus.RECEIVED_AS_VIEW_ONLY
            else -> null
        }
        else -> null
    }

    /**
     * Gives DRAFT only when there is already a primary status and the draft has no group id. For
     * example, isDraft true, SIGNED and no group gives DRAFT.
     */
    private fun resolveDraftStatus(
        isDraft: Boolean,
        hasGroup: Boolean,
        status: DocumentStatus?
    ): DocumentStatus? =
        DocumentStatus.DRAFT.takeIf {
            status != null && isDraft && !hasGroup
        }

    private fun buildStatusBadges(raw: DocumentContent): Badges? {
        val statusText = raw.getStatusText()
        val uploadStatus = raw.uploadStatus
        val paymentStatus = raw.paymentStatus
        val isDraft = raw.isDraft

        val primaryStatus = resolveStatus(uploadStatus, paymentStatus, statusText)
        val draftStatus = resolveDraftStatus(isDraft, raw.hasDocumentGroupId(), primaryStatus)

        // With no primary status there are no badges at all, even for drafts.
        return primaryStatus?.let {
            Badges(it.statusInfo, draftStatus?.statusInfo)
        }
    }

    /**
     * Reads documentGroup, not documentGroupContent. A null group or a docCount of zero or less
     * gives null.
     */
    private fun buildGroupInfo(document: DocumentContent): ParentDocGroupInfo? {
        val group = document.documentGroup
        return (group?.docCount ?: 0).takeIf { it > 0 }?.let { count ->
            ParentDocGroupInfo(Text.Literal(document.documentGroup?.docGroupName ?: ""), count)
        }
    }

    private fun buildPageCount(group: DocumentGroupContent): DocGroupInfo {
        return DocGroupInfo(group.documentIds.size)
    }

    /**
     * The config is queried on each call rather than cached here.
     */
    private fun resolveBadges(raw: DocumentContent): Badges? {
        return if (SdlSyncConfig.isEnabled()) {
            buildStatusBadges(raw)
        } else {
            resolveFallbackBadges(raw)
        }
    }

    fun map(
        raw: DocumentContent,
        mode: EntityMode,
        isSearching: Boolean
    ): DocumentEntity {

        // Values of the document group take precedence over those of the document itself
        val documentGroup = raw.documentGroupContent
        // The thumbnail falls back from the group's thumbnail to linkPreview and then to an empty
        // string. The other fields fall back only from group to document.
        val thumbnailUrl = documentGroup?.thumbnailUrl ?: raw.linkPreview ?: ""
        val updatedAt = DateFormatter.formatLongDate(documentGroup?.updated ?: raw.updated)
        val downloading = documentGroup?.isDownloading ?: raw.isDownloading
        val documentName = documentGroup?.name?.let { Text.Literal(it) } ?: raw.name
        val isTemplate = documentGroup?.isTemplate ?: raw.isTemplate
        val isEditable = documentGroup?.isEnabled ?: raw.enabled
        val isHighlighted = documentGroup?.isHighlighted ?: raw.isHighlighted

        // The id follows the same group-first rule. docGroupInfo exists only when there is group
        // content, and isEnabled is forced false while searching.
        return DocumentEntity(
            id = documentGroup?.id ?: raw.id,
            title = documentName,
            updated = Text.Literal(updatedAt),
            thumbnail = thumbnailUrl,
            parentDgInfo = buildGroupInfo(raw),
            docGroupInfo = raw.documentGroupContent?.let { buildPageCount(it) },
            badges = resolveBadges(raw),
            status = if (downloading) DownloadState.DOWNLOADING else DownloadState.LOADED,
            isHighlighted = isHighlighted,
            isTemplate = isTemplate,
            isEnabled = if (isSearching) false else isEditable,
            mode = mode
        )
    }

    /**
     * The group content's statusBadges are preferred over the document's. An empty list gives
     * null. Otherwise the first badge becomes primary and the second, if present, secondary, so
     * three badges use only the first two.
     */
    private fun resolveFallbackBadges(document: DocumentContent): Badges? {
        val statusBadges = document.documentGroupContent?.statusBadges ?: document.statusBadges
        return statusBadges.takeIf { it.isNotEmpty() }?.let { badge ->
            val secondaryBadge = badge.getOrNull(1)
            Badges(badge[0], secondaryBadge)
        }
    }
}
