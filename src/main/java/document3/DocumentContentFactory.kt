package document3

import app.navigation.Text2
import app.signing.state.StatusBadge
import com.meltadex.network.responses.document.Attachment
import com.meltadex.network.responses.document.FieldInvite
import com.meltadex.network.responses.document.DocumentGroupInfoResponse

/**
 * Builds a [DocumentContent] from the values the list mappers (document.mapping) compute, under
 * the names those mappers use, each put into the DocumentContent property that holds it:
 * currentStatusText is the signing status, isEmptyDocument (true when the document has tools)
 * hasTools, countPendingRequests the unfulfilled e-mail count, canEdit whether the entry is
 * enabled, updated the shown date text, updatedDouble the update time, contentSummary the group
 * content. DocumentContent keeps no group name, ownership flag apart from isDocumentOwner, page
 * count, lock, import or archive state, so groupName, isOwned, pageCount, isLocked,
 * hasImportInProgressStatus and isArchived are not kept. A mapper that knows the document is a
 * template says so (isTemplate); the mappers know no notary or payment state: these start as not
 * notarized and payment "none".
 */
fun DocumentContent(
    id: String,
    groupName: Text2 = Text2.Literal(""),
    urlPath: String?,
    name: String,
    isLoaded: Boolean,
    currentStatusText: String,
    uploadStatus: String,
    isOwned: Boolean = false,
    hasFields: Boolean,
    isEmptyDocument: Boolean,
    hasFulfillers: Boolean,
    hasDocumentGroupInviteId: Boolean,
    ownerEmail: String?,
    jsonData: String?,
    isSelected: Boolean,
    countPendingRequests: Int,
    canEdit: Boolean,
    hasFieldInvites: Boolean,
    attachments: List<Attachment>?,
    updated: String,
    findPendingInvites: List<FieldInvite>,
    isHighlighted: Boolean,
    isInviteExpired: Boolean,
    hasLoadedStatus: Boolean,
    pageCount: Int = 0,
    updatedDouble: Long = 0,
    thumbnailUrl: String?,
    created: Long,
    documentGroupInfo: DocumentGroupInfoResponse?,
    invites: List<FieldInvite>,
    isDocumentOwner: Boolean,
    isLoading: Boolean,
    hasLoadingStatus: Boolean,
    isLocked: Boolean = false,
    hasImportInProgressStatus: Boolean = false,
    requests: Boolean,
    hasStampField: Boolean,
    hasEmbeddedInviteStatus: Boolean,
    hasUnfinishedStatus: Boolean,
    isArchived: Boolean = false,
    isEditOfSignedDocAvailable: Boolean,
    statusBadges: List<StatusBadge> = emptyList(),
    contentSummary: DocumentGroupContent?,
    isTemplate: Boolean = false,
): DocumentContent = DocumentContent(
    id = id,
    name = Text2.Literal(name),
    folderId = urlPath,
    linkPreview = thumbnailUrl,
    isDownloaded = isLoaded || hasLoadedStatus,
    signingStatus = currentStatusText,
    uploadStatus = uploadStatus,
    isTemplate = isTemplate,
    hasFields = hasFields,
    hasTools = isEmptyDocument,
    fieldsHaveFulfillers = hasFulfillers,
    hasGroupInviteID = hasDocumentGroupInviteId,
    documentOwner = ownerEmail,
    jsonData = jsonData,
    isNotarized = false,
    unfulfilledEmailsCount = countPendingRequests,
    roleBasedInvites = hasFieldInvites,
    attachments = attachments,
    documentCreatedDate = updated,
    userFieldInvitesThatNeedFulfilling = findPendingInvites,
    signingInviteExpired = isInviteExpired,
    updated = updatedDouble,
    paymentStatus = "none",
    created = created,
    documentGroup = documentGroupInfo,
    fieldInvites = invites,
    isMyDocument = isDocumentOwner,
    enabled = canEdit,
    isDownloading = isLoading || hasLoadingStatus,
    isHighlighted = isHighlighted,
    isSelected = isSelected,
    hasRequests = requests,
    hasStamps = hasStampField,
    embeddedInvite = hasEmbeddedInviteStatus,
    isDraft = hasUnfinishedStatus,
    canBeEditedWhileSigned = isEditOfSignedDocAvailable,
    statusBadges = statusBadges,
    documentGroupContent = contentSummary,
)
