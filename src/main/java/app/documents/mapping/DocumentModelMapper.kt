/*
 * Turns one stored document model into display content. The model's raw JSON is parsed with Gson
 * into a network Document and combined with the signed-in user's email. Invite and payment values
 * are derived only when the parsed document has an id, and fall back to false, empty or "none"
 * otherwise. The download flag comes from a shared set of pending names, gated by the sync config.
 */
package app.documents.mapping

import app.abtest.DocSyncConfig
import app.documents3.DocumentModel
import app.download.DownloadState
import app.media.DateFormatter
import app.navigation.Text2 as Text
import app.session2.UserRepository
import com.google.gson.Gson
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.FieldInvite
import document3.DocumentContent
import io.reactivex.functions.Function

internal class DocumentModelMapper(
    private val api: UserRepository,
    private val gson: Gson
) : Function<DocumentModel, DocumentContent> {

    /**
     * The first read in a mapping blocks the calling thread until the user stream emits. Later
     * reads on the same instance reuse the cached email.
     */
    private val userEmail: String by lazy {
        api.loadUserWithDefault().blockingFirst().primaryEmail
    }

    /**
     * Yields the payment request status of the user's own field invite, or "none" when there is no
     * invite or no request. Whether the V2 status is "Waiting for me" is passed to the lookup.
     */
    private fun findFieldInviteStatus(
        userEmail: String,
        document: Document,
        signingStatusV2: String?
    ): String =
        FieldInvite.findOwnFieldInvite(
            userEmail,
            document.fieldInvites,
            signingStatusV2 == "Waiting for me"
        )?.fieldInvitePaymentRequest?.status ?: "none"

    /**
     * False when group info is missing, when its invite id is missing, and when that id is an
     * empty string.
     */
    private fun hasGroupInviteId(document: Document): Boolean =
        document.documentGroupInfo?.inviteId?.isNotEmpty() ?: false

    fun toDocumentItem(from: DocumentModel): DocumentContent {
        // A blank raw JSON is parsed as an empty object, so a model without stored JSON still
        // produces a Document with default fields.
        val document = gson.fromJson<Document>(from.rawJson.ifBlank { "{}" }, Document::class.java)

        val hasFields = document.fields?.isNotEmpty() == true
        val isUserInitiator = document.hasTools()
        // A null invite list counts as false, the same as having no embedded invite.
        val requireEmbedded = document.fieldInvites?.any { it.embedded == true } ?: false

        val signingStatusV2 = document.getSigningStatusV2(userEmail)

        val fieldsHaveFulfillers: Boolean
        val isWaitingForMeAndExpired: Boolean
        val hasInviteIdInfo: Boolean
        val unFulfilledEmails: List<String>
        val hasNoFields: Boolean
        val userFieldInvitesThatNeedFulfilling: List<FieldInvite>
        val requestType: String

        // A document without an id skips every lookup below and takes the defaults in the else
        // branch.
        if (document.id != null) {
            fieldsHaveFulfillers = DocumentLocal.fieldsHaveFulfillers(document)
            // Only the first pending invite for the user's email is checked; having no such invite
            // counts as not expired.
            isWaitingForMeAndExpired = signingStatusV2 == "Waiting for me"
                && document.fieldInvites?.firstOrNull {
                    userEmail == it.email && it.status == "pending"
                }?.isExpired ?: false
            hasInviteIdInfo = hasGroupInviteId(document)
            unFulfilledEmails = document.getUnfulfilledEmails(userEmail)
            // True when there is at least one field invite; this value feeds roleBasedInvites.
            hasNoFields = document.fieldInvites?.isNotEmpty() ?: false
            userFieldInvitesThatNeedFulfilling =
                Document.userFieldInvitesThatNeedFulfilling(document, userEmail)
            requestType = findFieldInviteStatus(userEmail, document, signingStatusV2)
        } else {
            fieldsHaveFulfillers = false
            isWaitingForMeAndExpired = false
            hasInviteIdInfo = false
            unFulfilledEmails = listOf()
            hasNoFields = false
            userFieldInvitesThatNeedFulfilling = listOf()
            requestType = "none"
        }

        val attachments = document.attachments

        val updatedDate: String = DateFormatter.formatMonthDayYear(document.updated)

        // A document is pending when its id appears in the shared pending-names set; with the sync
        // config off, it must also be available offline to count as downloading.
        val isPending = DownloadState.pendingNames.contains(document.id)
        // Without the sync config the document must also be available offline to count as open
        val isOpen = if (!DocSyncConfig.isEnabled()) isPending && from.availableOffline else isPending

        // canBeOpened is always true. documentCreatedDate holds the formatted updated timestamp.
        // isDraft is set by either a local draft or a draft on the document for the user.
        return DocumentContent(
            id = from.documentId,
            name = Text.Literal(from.documentName),
            folderId = from.folderId,
            linkPreview = document.thumbnail?.medium,
            isDownloaded = from.downloaded,
            signingStatus = signingStatusV2,
            uploadStatus = from.uploadStatus,
            isTemplate = document.template,
            hasFields = hasFields,
            hasTools = isUserInitiator,
            fieldsHaveFulfillers = fieldsHaveFulfillers,
            hasGroupInviteID = hasInviteIdInfo,
            documentOwner = document.ownerEmail,
            jsonData = from.rawJson,
            isNotarized = document.isNotarized(),
            unfulfilledEmailsCount = unFulfilledEmails.size,
            roleBasedInvites = hasNoFields,
            attachments = attachments,
            documentCreatedDate = updatedDate,
            userFieldInvitesThatNeedFulfilling = userFieldInvitesThatNeedFulfilling,
            createdOffline = from.createdOffline,
            signingInviteExpired = isWaitingForMeAndExpired,
            canBeOpened = true,
            downloadingErrorCode = from.downloadErrorCode,
            updated = from.updatedAt,
            paymentStatus = requestType,
            created = document.created,
            documentGroup = document.documentGroupInfo,
            fieldInvites = document.fieldInvites ?: listOf(),
            isMyDocument = userEmail == document.ownerEmail,
            isDownloading = isOpen,
            hasRequests = document.requests?.isNotEmpty() ?: false,
            hasStamps = document.hasStamps(),
            embeddedInvite = requireEmbedded,
            isDraft = from.draftExists || document.isDraftAvailable(userEmail),
            availableOffline = from.availableOffline
        )
    }

    override fun apply(from: DocumentModel): DocumentContent = toDocumentItem(from)
}
