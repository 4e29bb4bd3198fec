/*
 * Holds a stored document record whose server-side Document is kept as JSON in jsonData, next to
 * plain local columns such as status, thumbnails and counters. The companion parses that JSON and
 * merges it with the local columns into a DocumentContent, working out invite, timeout, payment
 * and notary flags along the way. UploadStatus maps the stored uploadStatus strings to enum
 * values. Several properties re-parse jsonData every time they are read, because none of them
 * caches the parsed Document.
 */
package com.dratavo.signnownew.data.entity

import com.google.gson.Gson
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.FieldInvite
import hc.DocumentContent
import im.DateFormatter
import java.util.UUID

/**
 * signingStatus is compared against the literal strings "Signed" and "Waiting for me", so those
 * exact spellings decide isSigned, hasInvites, the timeout check and the payment lookup.
 */
data class DocumentLocal(
    val id: String,
    val folderId: String? = null,
    val userId: String? = null,
    val name: String,
    val updated: Long = 0,
    val signerEmails: String? = "",
    var signingStatus: String = "",
    var uploadStatus: String = "",
    var clientTimestamp: Long = 0,
    val mediumThumbnail: String? = null,
    val largeThumbnail: String? = null,
    val smallThumbnail: String? = null,
    val jsonData: String? = "{}",
    val isFileDownloaded: Boolean,
    val canBeOpened: Boolean = true,
    val downloadErrorCode: Int = 0,
    val createdOffline: Boolean,
    val updatedOffline: Boolean = false,
    val isTemplate: Boolean = false,
    val ownerEmail: String? = null,
    val hasFields: Boolean = false,
    val hasTools: Boolean = false,
    val hasFieldInvites: Boolean = false,
    val notarySealCount: Int = 0,
    val notaryInsertCount: Int = 0,
    val hasElectronicConsentSupport: Boolean = false,
    val documentPath: String? = null,
    var electronicConsentInfo: ElectronicConsentInfo? = null,
    val belneZoIdWithConsent: String? = null,
    val electronicConsentId: String? = null,
    val localUserId: String? = null,
    val created: Long,
    val isInvolvedInDocumentGroup: Boolean = false,
    val embeddedInvite: Boolean = false,
    val isDraftExist: Boolean = false
) {

    companion object {
        const val UNTITLED = "Untitled"
        /**
         * Const values are inlined at compile time, so referring to NEW_DOC_PREFIX before its
         * declaration works and yields "new-document-sample-". As a result, sample ids also start
         * with NEW_DOC_PREFIX.
         */
        const val SAMPLE_PREFIX = "${NEW_DOC_PREFIX}sample-"

        const val NEW_DOC_PREFIX = "new-document-"
        const val ID = "id"
        const val FOLDER_ID = "folder_id"
        const val USER_ID = "user_id"
        const val USER_LOCAL_ID = "user_local_id"
        const val NAME = "name"
        const val UPDATED = "updated"
        const val SIGNING_STATUS = "signingStatus"
        const val UPLOAD_STATUS = "uploadStatus"
        const val COLUMN_HAS_TOOLS = "hasTools"
        const val JSON_DATA = "jsonData"
        const val CREATED_OFFLINE = "createdOffline"
        const val CREATED = "created"
        const val OWNER_EMAIL = "ownerEmail"
        const val IS_INVOLVED_IN_DOCUMENT_GROUP = "is_in_document_group"
        const val IS_EMBEDDED_INVITE = "is_embedded"
        const val IS_DRAFT_EXIST = "is_draft_exist"

        /**
         * Returns false when the field list is null or empty, and true only if every field has a
         * non-empty fulfiller. For example, fields with fulfillers "a@x" and "" give false.
         */
        fun fieldsHaveFulfillers(document: Document): Boolean {
            val fields = document.fields ?: return false
            return if (fields.isEmpty()) false else fields.all { field -> !field.fulfiller.isNullOrEmpty() }
        }

        /**
         * Produces "new-document-sample-<uuid>" or "new-document-<uuid>". isSample relies on the
         * first prefix to recognise samples later.
         */
        fun generateNewDocumentId(isSample: Boolean): String {
            return if (isSample) "$SAMPLE_PREFIX${UUID.randomUUID()}" else "$NEW_DOC_PREFIX${UUID.randomUUID()}"
        }

        fun getDocument(documentLocal: DocumentLocal, jsonParser: Gson): Document =
            jsonParser.fromJson(documentLocal.jsonData, Document::class.java)

        fun mapToDocumentContent(
                documentLocal: DocumentLocal,
                userEmail: String?,
                isUnderArchiveFolder: Boolean,
                jsonParser: Gson
        ): DocumentContent {
            val document = getDocument(documentLocal, jsonParser)

            // These defaults remain when the parsed document has no id, as with the default "{}"
            // JSON. The content then shows no fulfillers, no invites, zero unfulfilled emails and
            // payment "none".
            var hasFulfillers = false
            var hasInvites = false
            var isDocumentTimedOut = false
            var unfulfilledEmails = emptyList<String>()
            var fieldInvitesToFulfill = emptyList<FieldInvite>()
            var hasGroupInviteID = false
            var paymentStatus = "none"

            if (document.id != null) {
                hasFulfillers = fieldsHaveFulfillers(document)
                // the pending invite addressed to this user decides whether the document timed out
                isDocumentTimedOut = documentLocal.signingStatus == "Waiting for me" &&
                        document.fieldInvites?.firstOrNull { it.email == userEmail && it.status == "pending" }?.isExpired ?: false
                hasGroupInviteID = hasGroupInviteID(document)
                unfulfilledEmails = document.getUnfulfilledEmails(userEmail)
                val fieldInvites = document.fieldInvites
                // True when any invite exists, whoever it is addressed to.
                hasInvites = fieldInvites != null && fieldInvites.isNotEmpty()
                fieldInvitesToFulfill = Document.userFieldInvitesThatNeedFulfilling(document, userEmail)
                paymentStatus = findPaymentStatus(userEmail, document, documentLocal.signingStatus)
            }

            val attachments = document.attachments
            val modificationTime = DateFormatter.formatDate(documentLocal.updated)

            // Every argument except the last two is passed by position, so the order here must
            // match DocumentContent's constructor parameters exactly.
            return DocumentContent(
                    documentLocal.id,
                    documentLocal.name,
                    isUnderArchiveFolder,
                    documentLocal.folderId,
                    documentLocal.mediumThumbnail,
                    documentLocal.isFileDownloaded,
                    documentLocal.signingStatus,
                    documentLocal.uploadStatus,
                    documentLocal.isTemplate,
                    documentLocal.hasFields,
                    documentLocal.hasTools,
                    hasFulfillers,
                    hasGroupInviteID,
                    documentLocal.ownerEmail,
                    documentLocal.jsonData,
                    isNotarized(documentLocal),
                    unfulfilledEmails.size,
                    hasInvites,
                    attachments,
                    modificationTime,
                    fieldInvitesToFulfill,
                    documentLocal.createdOffline,
                    isDocumentTimedOut,
                    documentLocal.canBeOpened,
                    documentLocal.downloadErrorCode,
                    documentLocal.updated,
                    paymentStatus,
                    documentLocal.created,
                    document.documentGroupInfo,
                    document.fieldInvites ?: emptyList<FieldInvite>(),
                    userEmail == documentLocal.ownerEmail,
                    hasRequests = !document.requests.isNullOrEmpty(),
                    isDraftExist = document.isDraftAvailable(userEmail)
            )
        }


        /**
         * The third argument is true only while the local status is "Waiting for me". The result
         * is "none" when there is no own invite or that invite has no payment request.
         */
        private fun findPaymentStatus(userEmail: String?, parsedDocInfo: Document, signingStatus: String?): String {
            val ownFieldInvite = FieldInvite.findOwnFieldInvite(userEmail, parsedDocInfo.fieldInvites, signingStatus == "Waiting for me")
            return ownFieldInvite?.fieldInvitePaymentRequest?.status ?: "none"
        }

        /**
         * Either a seal or an insert is enough. For example, 0 seals and 1 insert counts as
         * notarized.
         */
        private fun isNotarized(documentLocal: DocumentLocal): Boolean {
            return documentLocal.notarySealCount > 0 || documentLocal.notaryInsertCount > 0
        }

        /**
         * Requires both group info and a non-null, non-empty inviteId.
         */
        private fun hasGroupInviteID(document: Document): Boolean {
            val info = document.documentGroupInfo
            return info != null && info.inviteId?.isNotEmpty() == true
        }

        private fun isDocumentUploaded(documentLocal: DocumentLocal) =
                documentLocal.uploadStatus == UploadStatus.PENDING_UPLOAD.statusName

    }

    enum class UploadStatus(val statusName: String) {
        NONE("none"),
        PENDING_UPLOAD("pending_upload"),
        PENDING_UPLOAD_DONE("upload_done");

        companion object {

            /**
             * Matching is exact. "upload_done" maps to PENDING_UPLOAD_DONE, while any unknown or
             * differently cased string falls back to NONE.
             */
            fun getByStatusName(statusName: String): UploadStatus {
                for (status in values()) {
                    if (status.statusName == statusName) {
                        return status
                    }
                }
                return NONE
            }
        }

    }

    val isSigned: Boolean
        get() = "Signed" == signingStatus

    /**
     * Samples are recognised only by the id prefix set in generateNewDocumentId.
     */
    val isSample: Boolean
        get() = id.startsWith(SAMPLE_PREFIX)

    val isPendingUpload: Boolean
        get() = uploadStatus == UploadStatus.PENDING_UPLOAD.statusName


    /**
     * Goes through raw, so each read parses jsonData again.
     */
    val isAttachmentsPresent: Boolean
        get() = raw.attachments?.isNotEmpty() ?: false

    /**
     * A null electronicConsentInfo counts as needing an update, just like info that reports it
     * contains consent data. Without hasElectronicConsentSupport the result is always false.
     */
    fun shouldUpdateElectronicConsent(): Boolean {
        return hasElectronicConsentSupport && (electronicConsentInfo?.containsConsentInfo() ?: true)
    }

    /**
     * This has no backing field, so every access calls Document.fromJson afresh. Code that reads
     * raw several times pays for a parse each time.
     */
    val raw: Document
        get() = Document.fromJson(jsonData ?: "")

    /**
     * Needs a fresh parse of jsonData on each call.
     */
    fun hasStamps(): Boolean = raw.hasStamps()

    /**
     * Parses with the given Gson rather than through raw. The result is true only when the current
     * user owns the document, it is not "Signed", and every field has a fulfiller. For example,
     * the owner with an unsigned document and one unfilled fulfiller gets false.
     */
    fun hasInvites(jsonParser: Gson, currentUserEmail: String?): Boolean {
        val document = jsonParser.fromJson(jsonData, Document::class.java)
        val fieldsHaveFulfillers = fieldsHaveFulfillers(document)

        return ownerEmail == currentUserEmail
                && "Signed" != signingStatus
                && fieldsHaveFulfillers
    }
}
