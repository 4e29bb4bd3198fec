/*
 * Local storage model for a document: flat columns describe it, and a JSON string (jsonData) holds
 * the full server document, which is parsed again each time it is needed because nothing caches
 * the parse. The companion object supplies the column name strings and upload status strings. It
 * also creates ids that are a random UUID behind a fixed prefix, and builds rows for documents
 * created on the device, whose JSON is a minimal stub. mapToDocumentContent parses the JSON with a
 * supplied Gson and works out signing, invite and payment flags only when the parsed document has
 * an id. It then merges those flags with the local columns into a DocumentContent for display.
 */
package com.meltadex.app.data.entity

import com.google.gson.Gson
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.FieldInvite
import document3.DocumentContent
import app.media.DateFormatter
import app.folders3.DocumentId
import time.Clock
import app.navigation.Text2
import java.util.UUID

/**
 * Holds the same value as the companion's TABLE_NAME, so the two must change together if the table
 * is renamed.
 */
const val DOCUMENT_TABLE = "document"

/**
 * signingStatus, uploadStatus, clientTimestamp and electronicConsentInfo are var, so they can
 * change in place, and the generated equals and hashCode still include them. jsonData defaults to
 * an empty JSON object and is the source for getRaw.
 */
data class DocumentLocal(
    val id: String,

    val folderId: String? = null,

    val userId: String? = null,

    val name: String,

    // a timestamp of last document modification
    val updated: Long = 0L,

    val signerEmails: String? = "",

    var signingStatus: String = "",

    var uploadStatus: String = "",

    var clientTimestamp: Long = 0L,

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

    // a timestamp of document creation
    val created: Long,

    val isInvolvedInDocumentGroup: Boolean = false,

    val embeddedInvite: Boolean = false,

    val isDraftExist: Boolean = false,

    val availableOffline: Boolean = false,

    val documentGroupId: String? = null
) {

    /**
     * The uploadStatus column stores statusName (for example "pending_upload"), not the enum
     * constant name, and these strings repeat the companion's UPLOAD_STATUS_* constants.
     */
    enum class UploadStatus(val statusName: String) {
        NONE("none"),
        PENDING_UPLOAD("pending_upload"),
        BLUEPRINT("blueprint");
    }

    /**
     * Parses jsonData again on every call, so callers such as hasStamps and isAttachmentsPresent
     * each pay for a full parse. A null jsonData is passed as an empty string.
     */
    fun getRaw(): Document = Document.fromJson(jsonData ?: "")

    /** [getRaw] as a property. */
    val raw: Document
        /**
         * The JvmName is required because the default JVM getter for raw would be getRaw(), which
         * would clash with the function above.
         */
        @JvmName("rawDocument") get() = getRaw()

    fun hasStamps(): Boolean = getRaw().hasStamps()

    /**
     * A null attachments list and an empty one both give false.
     */
    fun isAttachmentsPresent(): Boolean {
        val attachments = getRaw().attachments

        return attachments != null && attachments.isNotEmpty()
    }

    /**
     * True only when consent support is flagged and the info is either missing or has a non-empty
     * id, text and status. For example, with support on and info whose text is empty, the result
     * is false.
     */
    fun shouldUpdateElectronicConsent() = (hasElectronicConsentSupport &&
        (electronicConsentInfo == null || electronicConsentInfo?.containsConsentInfo() == true))

    companion object {

        // SAMPLE_PREFIX itself starts with NEW_DOC_PREFIX, so a startsWith check on NEW_DOC_PREFIX
        // matches sample ids as well.
        const val SAMPLE_PREFIX = "new-document-sample-"
        const val NEW_DOC_PREFIX = "new-document-"

        // These strings must match the stored column names exactly, including their mix of
        // camelCase and snake_case.
        internal const val TABLE_NAME = "document"
        internal const val JSON_DATA = "jsonData"
        internal const val CREATED_OFFLINE = "createdOffline"
        internal const val SIGNING_STATUS = "signingStatus"
        internal const val UPDATED = "updated"
        internal const val NAME = "name"
        internal const val FOLDER_ID = "folder_id"
        internal const val USER_ID = "user_id"
        internal const val USER_LOCAL_ID = "user_local_id"
        internal const val CREATED = "created"
        internal const val SIGNER_EMAIL = "signerEmails"
        internal const val IS_INVOLVED_IN_DOCUMENT_GROUP = "is_in_document_group"
        internal const val IS_EMBEDDED_INVITE = "is_embedded"
        internal const val OWNER_EMAIL = "ownerEmail"

        internal const val ID = "id"
        internal const val UPLOAD_STATUS = "uploadStatus"
        internal const val COLUMN_HAS_TOOLS = "hasTools"

        const val IS_DRAFT_EXIST = "is_draft_exist"

        internal const val AVAILABLE_OFFLINE = "available_offile"

        // Same strings as the UploadStatus statusName values.
        internal const val UPLOAD_STATUS_NONE = "none"

        internal const val UPLOAD_STATUS_BLUEPRINT = "blueprint"
        const val UPLOAD_STATUS_PENDING = "pending_upload"

        const val DG_ID = "document_group_id"

        // For example, a sample id becomes "new-document-sample-" followed by a fresh random UUID,
        // so repeated calls never reuse an id.
        fun generateNewDocumentId(isSample: Boolean): DocumentId {
            return if (isSample) {
                DocumentId("$SAMPLE_PREFIX${UUID.randomUUID()}")
            } else {
                DocumentId("$NEW_DOC_PREFIX${UUID.randomUUID()}")
            }
        }

        // A null or empty field list gives false. Otherwise every field needs a non-null,
        // non-empty fulfiller, so a single blank fulfiller makes the result false.
        fun fieldsHaveFulfillers(document: Document): Boolean {
            val fields = document.fields?.takeIf { it.isNotEmpty() } ?: return false
            return fields.all { !it.fulfiller.isNullOrEmpty() }
        }

        // Builds a row for a document made on the device: it is marked created and updated
        // offline, already downloaded, with BLUEPRINT upload status. userID fills both userId and
        // localUserId, and docUrl becomes documentPath. updated and created come from two separate
        // Clock.now() calls.
        fun create(
            id: DocumentId,
            folderID: String,
            title: String,
            docUrl: String,
            userID: String,
            ownerEmail: String,
            pageCount: Int
        ) = DocumentLocal(
            id = id.value,
            folderId = folderID,
            name = title,
            updated = Clock.now(),
            createdOffline = true,
            ownerEmail = ownerEmail,
            userId = userID,
            uploadStatus = UploadStatus.BLUEPRINT.statusName,
            isFileDownloaded = true,
            updatedOffline = true,
            jsonData = createJson(id.value, pageCount),
            created = Clock.now(),
            documentPath = docUrl,
            localUserId = userID,
        )

        // page_count is written as a quoted string, and trimIndent strips the indentation. For id
        // "x" and 3 pages this gives {"id": "x", "page_count": "3"}.
        private fun createJson(id: String, numberOfPages: Int) = """
            {
                "id": "$id",
                "page_count": "$numberOfPages"
            }
        """.trimIndent()

        // Parses with the supplied Gson rather than through Document.fromJson, which getRaw uses.
        fun getDocument(local: DocumentLocal, gson: Gson): Document = gson.fromJson(
            local.jsonData,
            Document::class.java
        )

        // email identifies the current user. It selects that user's invites, unfulfilled emails,
        // payment request and draft, and it decides isMyDocument.
        fun mapToDocumentContent(local: DocumentLocal, email: String, gson: Gson): DocumentContent {
            val document = getDocument(local, gson)

            // Only a parsed document with an id gets the derived flags below. Without one they
            // fall back to false, 0, an empty list or "none".
            val ownDocument = document.id != null

            val requestedSignature = ownDocument && fieldsHaveFulfillers(document)

            // Applies only when signingStatus is exactly "Waiting for me". It takes the first
            // invite for this email with status "pending", and if there is no such invite the
            // result is false.
            val hasExpiredRequest = ownDocument &&
                local.signingStatus == "Waiting for me" &&
                document
                    .fieldInvites
                    ?.firstOrNull { it.email == email && it.status == "pending" }
                    ?.isExpired
                    ?: false

            val hasDocumentGroupInvite = ownDocument && hasGroupInviteID(document)

            val unfulfilledSignersCount =
                if (ownDocument) {
                    document
                        .getUnfulfilledEmails(email)
                        .size
                } else {
                    0
                }

            // A null fieldInvites list and an empty one both turn role-based invites off.
            val shouldDisplayRequestedSignersUI = ownDocument && document.fieldInvites?.isNotEmpty() == true

            val paymentRequestedFieldInvites =
                if (ownDocument) {
                    Document.userFieldInvitesThatNeedFulfilling(document, email)
                } else {
                    emptyList()
                }

            // Without an id the status is the literal "none", the same value findPaymentStatus
            // returns when no payment request is found.
            val paymentStatus =
                if (ownDocument) {
                    findPaymentStatus(email, document, local.signingStatus)
                } else {
                    "none"
                }

            // Exact, case-sensitive comparison, so a null ownerEmail never matches.
            val isCorrectOwner = email == local.ownerEmail

            // This value, attachments, documentGroup, fieldInvites, hasRequests and isDraft are
            // read whether or not ownDocument holds.
            val isEditableAfterSigning = document.canBeEditedAfterBeingSigned()

            val attachments = document.attachments

            // documentCreatedDate is formatted from local.updated, while created is passed through
            // as the raw timestamp.
            return DocumentContent(
                id = local.id,
                name = Text2.Literal(local.name),
                folderId = local.folderId,
                linkPreview = local.mediumThumbnail,
                isDownloaded = local.isFileDownloaded,
                signingStatus = local.signingStatus,
                uploadStatus = local.uploadStatus,
                isTemplate = local.isTemplate,
                hasFields = local.hasFields,
                hasTools = local.hasTools,
                fieldsHaveFulfillers = requestedSignature,
                hasGroupInviteID = hasDocumentGroupInvite,
                documentOwner = local.ownerEmail,
                jsonData = local.jsonData,
                isNotarized = isNotarized(local),
                unfulfilledEmailsCount = unfulfilledSignersCount,
                roleBasedInvites = shouldDisplayRequestedSignersUI,
                attachments = attachments,
                documentCreatedDate = DateFormatter.instance.formatMonthDayYear(local.updated),
                userFieldInvitesThatNeedFulfilling = paymentRequestedFieldInvites,
                createdOffline = local.createdOffline,
                signingInviteExpired = hasExpiredRequest,
                canBeOpened = local.canBeOpened,
                downloadingErrorCode = local.downloadErrorCode,
                updated = local.updated,
                paymentStatus = paymentStatus,
                created = local.created,
                documentGroup = document.documentGroupInfo,
                fieldInvites = document.fieldInvites ?: emptyList(),
                isMyDocument = isCorrectOwner,
                hasRequests = !document.requests.isNullOrEmpty(),
                isDraft = document.isDraftAvailable(email),
                availableOffline = local.availableOffline,
                canBeEditedWhileSigned = isEditableAfterSigning
            )
        }

        // Parses jsonData through getRaw and always passes true as the third argument, whereas
        // findPaymentStatus passes true only for "Waiting for me".
        fun getFieldInvite(email: String, local: DocumentLocal): FieldInvite? =
            FieldInvite.findOwnFieldInvite(
                email,
                local.getRaw().fieldInvites,
                true
            )

        private fun isDocumentUploaded(local: DocumentLocal) =
            local.uploadStatus == UploadStatus.PENDING_UPLOAD.statusName

        // Gives "none" when no own invite is found or when the invite has no payment request or
        // status.
        private fun findPaymentStatus(
            email: String,
            document: Document,
            signingStatus: String
        ): String {
            val fieldInvite = FieldInvite.findOwnFieldInvite(
                email,
                document.fieldInvites,
                signingStatus == "Waiting for me"
            )

            return fieldInvite?.fieldInvitePaymentRequest?.status
                ?: "none"
        }

        // Either count above zero marks the document notarized.
        private fun isNotarized(local: DocumentLocal) =
            local.notarySealCount > 0 || local.notaryInsertCount > 0

        // A null group info, a null inviteId or an empty inviteId all give false.
        private fun hasGroupInviteID(document: Document) =
            document.documentGroupInfo?.inviteId?.isNotEmpty() == true

    }
}
