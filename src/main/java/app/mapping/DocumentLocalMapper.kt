/*
 * Turns one stored DocumentLocal into the DocumentContent shown in lists by parsing its jsonData
 * with Gson into a Document, then combining the row's own columns with values derived from that
 * Document and the current user's primary email. mapDocument does the work, and apply lets the
 * class serve as an RxJava Function. The primary email is loaded once per mapper instance on first
 * use by blocking on the user repository, so the first mapping call waits for that load. Per-user
 * values such as payment status, unfulfilled emails and the expired-invite flag are computed only
 * when the parsed document has an id; otherwise they keep their defaults.
 */
package app.mapping

import app.download.DownloadState
import app.media.DateFormatter
import app.navigation.Text2
import app.session2.UserRepository
import com.google.gson.Gson
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.FieldInvite
import document3.DocumentContent
import io.reactivex.functions.Function

class DocumentLocalMapper(
    private val userRepository: UserRepository,
    private val gson: Gson
) : Function<DocumentLocal, DocumentContent> {

    override fun apply(local: DocumentLocal): DocumentContent {
        return mapDocument(local)
    }

    fun mapDocument(local: DocumentLocal): DocumentContent {
        // The parsed Document also supplies attachments, invites, requests, stamps and group info
        // below, whether or not it has an id.
        val document = gson.fromJson(local.jsonData, Document::class.java)
        val paymentStatus: String
        // These defaults describe a document without an id: no fulfillers, no unfulfilled emails,
        // no invites, no invite id and no expired invite.
        var fieldsHaveFulfillers = false
        var unfulfilledEmails = emptyList<String>()
        var userFieldInvitesThatNeedFulfilling = emptyList<com.meltadex.network.responses.document.FieldInvite>()
        var fieldInvitesWithColor = false
        var hasFieldInvitesWaitingMe = false
        var hasInviteId = false
        if (document.id != null) {
            fieldsHaveFulfillers = DocumentLocal.fieldsHaveFulfillers(document)
            // paymentStatus is a val that is assigned on both branches, so the compiler requires
            // each path to set it exactly once.
            paymentStatus = findPaymentStatus(primaryEmail, document, local.signingStatus)
            hasInviteId = hasInviteId(document)
            unfulfilledEmails = document.getUnfulfilledEmails(primaryEmail)
            // True for any non-empty invite list, and false for a null or empty one.
            fieldInvitesWithColor = document.fieldInvites?.isNotEmpty() ?: false
            userFieldInvitesThatNeedFulfilling = Document.userFieldInvitesThatNeedFulfilling(document, primaryEmail)
            // Only rows whose signing status is exactly "Waiting for me" can be flagged as an
            // expired invite; for every other row the flag stays false.
            if (local.signingStatus == "Waiting for me") {
                // The user's own pending invite decides whether the signing request has expired
                val fieldInvite = document.fieldInvites?.find {
                    it.email == primaryEmail && it.status == "pending"
                }
                // If the user has no pending invite, the request counts as not expired.
                hasFieldInvitesWaitingMe = fieldInvite != null && fieldInvite.isExpired
            }
        } else {
            paymentStatus = "none"
        }

        // The first nineteen arguments are positional and must stay in DocumentContent's
        // constructor order, while the rest are named. Only the count of unfulfilled emails is
        // kept; for example, three unsigned recipients give 3.
        val documentContent = DocumentContent(
            local.id,
            Text2.Literal(local.name),
            local.folderId,
            local.mediumThumbnail,
            local.isFileDownloaded,
            local.signingStatus,
            local.uploadStatus,
            local.isTemplate,
            local.hasFields,
            local.hasTools,
            fieldsHaveFulfillers,
            hasInviteId,
            local.ownerEmail,
            local.jsonData,
            hasSealsOrInserts(local),
            unfulfilledEmails.size,
            fieldInvitesWithColor,
            document.attachments,
            DateFormatter.instance.formatMonthDayYear(local.updated),
            userFieldInvitesThatNeedFulfilling = userFieldInvitesThatNeedFulfilling,
            createdOffline = local.createdOffline,
            signingInviteExpired = hasFieldInvitesWaitingMe,
            canBeOpened = local.canBeOpened,
            downloadingErrorCode = local.downloadErrorCode,
            updated = local.updated,
            paymentStatus = paymentStatus,
            created = local.created,
            documentGroup = document.documentGroupInfo,
            fieldInvites = document.fieldInvites ?: emptyList(),
            isMyDocument = primaryEmail == local.ownerEmail,
            isDownloading = DownloadState.pendingNames.contains(local.id),
            hasRequests = !document.requests.isNullOrEmpty(),
            hasStamps = document.hasStamps(),
            embeddedInvite = local.embeddedInvite,
            isDraft = document.isDraftAvailable(primaryEmail),
            availableOffline = local.availableOffline,
            canBeEditedWhileSigned = document.canBeEditedAfterBeingSigned()
        )

        return documentContent
    }

    /**
     * Looks up the user's own invite and passes whether the row is waiting for the user, then
     * returns that invite's payment request status. A missing invite, a missing payment request or
     * a null status all become "none".
     */
    private fun findPaymentStatus(primaryEmail: String, document: Document, signingStatus: String?): String {
        val ownFieldInvite: FieldInvite? = FieldInvite.findOwnFieldInvite(primaryEmail,
            document.fieldInvites, signingStatus == "Waiting for me")

        var paymentStatus: String? = null
        if (ownFieldInvite != null) {
            val fieldInvitePaymentRequest = ownFieldInvite.fieldInvitePaymentRequest
            if (fieldInvitePaymentRequest != null) {
                paymentStatus = fieldInvitePaymentRequest.status
            }
        }

        return paymentStatus ?: "none"
    }

    /**
     * Loaded on first access by blocking on the first emission of loadUserWithDefault, then cached
     * for this mapper's lifetime. mapDocument always reads it at least once through isMyDocument.
     */
    private val primaryEmail: String by lazy {
        userRepository.loadUserWithDefault().blockingFirst().primaryEmail
    }

    private fun hasInviteId(document: Document): Boolean {
        // True only for a non-null, non-empty inviteId; missing group info or a null or empty id
        // gives false.
        return !document.documentGroupInfo?.inviteId.isNullOrEmpty()
    }

    private fun hasSealsOrInserts(local: DocumentLocal): Boolean {
        // Each count must be positive to count: one seal and zero inserts gives true, while zero
        // of each gives false.
        return local.notarySealCount > 0 || local.notaryInsertCount > 0
    }
}
