/*
 * Turns a document list item into the DocumentContent used for display by parsing the item's
 * stored JSON response into a Document and combining it with the item's load state and statuses.
 * loadDocument defers the parse into a Single and then fills each field through private extension
 * helpers on Document, DocumentItem.Document, DocumentStatus and Request. The user's e-mail drives
 * every per-user value: ownership, pending invites, the pending request count, invite expiry and
 * template eligibility. CreationMode decides canEdit, and status badges come from a
 * StatusToBadgeConverter held by the mapper.
 */
package document.mapping

import app.dialog2.CreationMode
import app.documents.DocumentItem
import app.documents.DocumentStatus
import app.documents.LoadState
import app.media.DateFormatter
import com.meltadex.network.responses.document.tools.Text
import com.google.gson.Gson
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.FieldInvite
import com.meltadex.network.responses.document.RequestStatus
import com.meltadex.network.responses.document.fields.FieldType
import com.meltadex.network.responses.document.invite.FieldInviteStatus
import com.meltadex.network.responses.document.invite.Request
import document3.DocumentContent
import io.reactivex.Single

class DocumentMapper constructor(private val gson : Gson) {
    /**
     * One converter per mapper, reused for every document it loads to turn the item's statuses
     * into badges.
     */
    private val actionMapper = StatusToBadgeConverter()

    /**
     * Parsing happens inside Single.fromCallable, so malformed or null jsonData surfaces through the returned Single
     * rather than being thrown from this call.
     */
    fun loadDocument(item: DocumentItem.Document, userEmail: String, mode: CreationMode): Single<DocumentContent> {
        return Single.fromCallable {
            // rawResponseModel holds the JSON text; it is also copied unchanged into jsonData
            // below.
            gson.fromJson(item.rawResponseModel, Document::class.java)
        }.map { document: Document ->
            DocumentContent(
                id = item.id,
                urlPath = document.folderId,
                name = item.name,
                isLoaded = item.downloadingStatus == LoadState.LOADED,
                currentStatusText = item.currentStatusText() ?: "",
                uploadStatus = DocumentLocal.UploadStatus.NONE.statusName,
                hasFields = document.fields.isNullOrEmpty().not(),
                isEmptyDocument = document.isEmptyDoc().not(),
                hasFulfillers = document.isHaveFulfillers(),
                hasDocumentGroupInviteId = document.hasDocumentGroupInviteId(),
                ownerEmail = document.ownerEmail,
                jsonData = item.rawResponseModel,
                isSelected = false,
                countPendingRequests = document.countPendingRequests(userEmail),
                canEdit = when (mode) {
                    // Outside template creation every document is editable; during template
                    // creation only documents that pass canCreateFromTemplate are.
                    CreationMode.NONE -> true
                    CreationMode.DOCUMENT_TEMPLATE_CREATION -> document.canCreateFromTemplate(userEmail, item)
                },
                hasFieldInvites = document.fieldInvites.isNullOrEmpty().not(),
                attachments = document.attachments,
                updated = DateFormatter.instance.formatMonthDayYear(document.updated),
                findPendingInvites = document.findPendingInvites(userEmail),
                isHighlighted = false,
                isInviteExpired = isInviteExpired(document, userEmail, item),
                hasLoadedStatus = item.downloadingStatus == LoadState.LOADED,
                pageCount = 0,
                updatedDouble = document.updated,
                thumbnailUrl = "",
                created = document.created,
                documentGroupInfo = document.documentGroupInfo,
                invites = document.fieldInvites ?: emptyList(),
                isDocumentOwner = document.isDocumentOwner(userEmail),
                isLoading = item.downloadingStatus == LoadState.LOADING,
                hasLoadingStatus = item.downloadingStatus  == LoadState.LOADING,
                hasImportInProgressStatus = false,
                requests = document.requests.isNullOrEmpty().not(),
                hasStampField = document.fields?.any { it.getFieldType() == FieldType.STAMP } == true,
                hasEmbeddedInviteStatus = document.fieldInvites?.any { it.embedded ?: false } == true,
                hasUnfinishedStatus = item.statuses.contains(DocumentStatus.UNFINISHED),
                isArchived = false,
                isEditOfSignedDocAvailable = document.settings?.isEditOfTheSignedDocAvailable == true,
                statusBadges = actionMapper.toStatusBadges(item.statuses),
                contentSummary = null,
                isTemplate = document.template,
            )
        }
    }

    /**
     * Expiry is only checked when the current status title is exactly "Waiting for me". In that
     * case the first invite with the user's e-mail and status "pending" decides the result, and a
     * missing invite or a null isExpired gives false.
     */
    private fun isInviteExpired(document: Document, userEmail: String, item: DocumentItem.Document): Boolean {
        return if  (item.currentStatusText() == "Waiting for me")
            document.fieldInvites?.find { it.email == userEmail && it.status == "pending" }?.isExpired ?: false
        else
            false
    }
}

// Title of the first status that describes the document's current state, if any
private fun DocumentItem.Document.currentStatusText(): String? {
    // The order of statuses matters because the first current status wins: [UNFINISHED, SIGNED]
    // gives "Signed". It returns null when no status is current, and loadDocument turns that into
    // "".
    return statuses.find { it.isCurrentStatus() }?.displayTitle()
}

/**
 * The true branch lists the statuses that describe where the document stands now, and
 * currentStatusText skips the others. The when is exhaustive, so a new DocumentStatus must be
 * placed in one branch here.
 */
private fun DocumentStatus.isCurrentStatus(): Boolean {
    return when (this) {
        DocumentStatus.RECEIVED_AS_VIEW_ONLY,
        DocumentStatus.WAITING_FOR_OTHERS,
        DocumentStatus.WAITING_FOR_UNKNOWN,
        DocumentStatus.WAITING_FOR_ME,
        DocumentStatus.SIGNED -> true
        DocumentStatus.DECLINED,
        DocumentStatus.EXPIRED,
        DocumentStatus.FAILED_TO_DELIVER,
        DocumentStatus.UNFINISHED -> false
    }
}

/**
 * isInviteExpired compares against these titles, so changing "Waiting for me" changes which
 * documents can report an expired invite.
 */
private fun DocumentStatus.displayTitle(): String {
    return when (this) {
        DocumentStatus.RECEIVED_AS_VIEW_ONLY -> "Received as View Only"
        DocumentStatus.WAITING_FOR_OTHERS -> "Waiting for others"
        DocumentStatus.WAITING_FOR_UNKNOWN -> "Waiting"
        DocumentStatus.WAITING_FOR_ME -> "Waiting for me"
        DocumentStatus.SIGNED -> "Signed"
        DocumentStatus.DECLINED -> "Declined"
        DocumentStatus.EXPIRED -> "Expired"
        DocumentStatus.FAILED_TO_DELIVER -> "Failed to deliver"
        DocumentStatus.UNFINISHED -> "Unfinished"
    }
}

/**
 * True only when signatures, texts, checks and attachments are all null or empty; fields are not
 * looked at.
 */
private fun Document.isEmptyDoc(): Boolean {
    return signatures.isNullOrEmpty() && texts.isNullOrEmpty() &&
            checks.isNullOrEmpty() && attachments.isNullOrEmpty()
}

private fun Document.isHaveFulfillers(): Boolean {
    // The non-empty check is needed because all returns true on an empty list. With three fields
    // where one has an empty fulfiller, the result is false.
    return fields.isNullOrEmpty().not() && fields?.all {
        it.fulfiller.isNullOrEmpty().not()
    } == true
}

private fun Document.hasDocumentGroupInviteId(): Boolean {
    // A null documentGroupInfo or a null or empty inviteId gives false.
    return documentGroupInfo?.inviteId.isNullOrEmpty().not()
}

/**
 * Collects invites for the user's own unfulfilled fields. Each such field is matched by roleId to
 * the first invite, and that invite is kept only if it is pending, so two fields sharing a role
 * add the same invite twice.
 */
private fun Document.findPendingInvites(userEmail: String): List<FieldInvite> {
    if (fields.isNullOrEmpty()) {
        return emptyList()
    }

    val result = ArrayList<FieldInvite>()
    fields?.forEach { documentField ->
        if (documentField.fulfiller == userEmail && documentField.isFulfilled().not()) {
            fieldInvites?.find { documentField.roleId == it.roleId }?.let { invite ->
                if (invite.status == FieldInviteStatus.PENDING.statusTitle) {
                    result.add(invite)
                }
            }
        }
    }

    return result
}

private fun Document.isDocumentOwner(userEmail: String): Boolean {
    return ownerEmail == userEmail
}

private fun Document.canCreateFromTemplate(userEmail: String, item: DocumentItem.Document) : Boolean {
    // Only the owner can create from a template, and only when the document has no current status
    // and is not in a document group.
    return this.isDocumentOwner(userEmail) && item.currentStatusText().isNullOrEmpty() && this.documentGroupInfo?.docGroupId == null
}

// Status of a signing request as seen by the user with the given e-mail
private fun Request.requestStatus(userEmail: String): RequestStatus {
    // The originator check runs first, so a user who is both originator and signer of an unsigned
    // request gets OTHERS_WAITING_FOR_OTHERS, not WAITING_FOR_YOU. A non-empty signatureId counts
    // as signed.
    if (userEmail == originatorEmail) {
        return if (signatureId.isNullOrEmpty().not()) RequestStatus.FULFILLED else RequestStatus.OTHERS_WAITING_FOR_OTHERS
    }
    if (userEmail == signerEmail) {
        return if (signatureId.isNullOrEmpty().not()) RequestStatus.FULFILLED else RequestStatus.WAITING_FOR_YOU
    }
    // For a third party a signed request maps to NONE and an unsigned one to
    // OTHERS_WAITING_FOR_OTHERS.
    return if (signatureId.isNullOrEmpty().not()) RequestStatus.NONE else RequestStatus.OTHERS_WAITING_FOR_OTHERS
}

/**
 * The result counts e-mails without removing duplicates. For example, one unsigned request plus
 * two open fields matched to different non-fulfilled invites gives 3, even if the same e-mail
 * appears in more than one.
 */
private fun Document.countPendingRequests(userEmail: String): Int {
    val requestEmails = ArrayList<String>()

    if (requests.isNullOrEmpty().not()) {
        requests?.forEach { request ->
            when(request.requestStatus(userEmail)) {
                RequestStatus.WAITING_FOR_OTHERS,
                RequestStatus.WAITING_FOR_YOU,
                RequestStatus.OTHERS_WAITING_FOR_OTHERS -> requestEmails.add(request.signerEmail)
                RequestStatus.FULFILLED, RequestStatus.NONE -> {}
            }
        }
    }


    // Template documents and fields with an empty ownerEmail add nothing here.
    if (template.not() && fields.isNullOrEmpty().not()) {
        fields?.filterNot { it.ownerEmail.isEmpty() }.orEmpty().forEach { field ->
            if (field.fulfiller.isNullOrEmpty().not()) {
                val fieldInvite = fieldInvites?.find { it.roleId == field.roleId }
                // Any status other than fulfilled or skipped counts. When no invite matches the
                // role, both comparisons pass on null, but the null e-mail means nothing is added.
                if (fieldInvite?.status != FieldInviteStatus.FULFILLED.statusTitle && fieldInvite?.status != FieldInviteStatus.SKIPPED.statusTitle) {
                    fieldInvite?.email?.let {
                        requestEmails.add(it)
                    }
                }
            }
        }
    }

    return requestEmails.size
}
