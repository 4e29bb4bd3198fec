/*
 * Holds a signing document as Gson parses it from a server response, together with per-user
 * queries that work out signing status, pending invites, payment details and which editing or
 * signing mode applies. JSON enters through the companion's fromJson, which uses an injected Gson.
 * Every query after that only reads the parsed lists: fieldInvites, requests, roles, viewerRoles,
 * viewerFieldInvites, fields and routingDetails. getSigningStatusV2 is the main path: it picks the
 * emails of the current signing step and maps them to a status string. isSigned,
 * isWaitingForOthers, isDraftAvailable and isDocumentCanBeSignedBySigner compare that string.
 * Nothing is cached, so each call recomputes its result from the parsed data.
 */
package com.meltadex.network.responses.document

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.meltadex.network.responses.d_groups.DocumentGroupInviteState
import com.meltadex.network.responses.document.fields.FieldMetadata
import com.meltadex.network.responses.document.fields.FieldType
import com.meltadex.network.responses.document.invite.FieldInviteStatus
import com.meltadex.network.responses.document.invite.Request
import com.meltadex.network.responses.document.invite.ViewerFieldInvite
import com.meltadex.network.responses.document.routings.RoutingDetail
import com.meltadex.network.responses.document.routings.RoutingPaymentRequest
import com.meltadex.network.responses.document.tools.Check
import com.meltadex.network.responses.document.tools.RadioButton
import com.meltadex.network.responses.document.tools.SignatureResponse
import com.meltadex.network.responses.document.tools.Text
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

data class Document(
    @SerializedName("id") val id: String,
    @SerializedName("user_id") val userId: String,
    @SerializedName("document_name") val documentName: String,
    @SerializedName("page_count") val pageCount: String,
    @SerializedName("created") val created: Long,
    @SerializedName("updated") val updated: Long,
    @SerializedName("original_filename") val originalFilename: String,
    @SerializedName("origin_document_id") val originDocumentId: String?,
    @SerializedName("owner") val ownerEmail: String,
    @SerializedName("origin_user_id") val originUserId: String,
    @SerializedName("thumbnail") val thumbnail: Thumbnail?,
    @SerializedName("signatures") val signatures: List<SignatureResponse>?,
    @SerializedName("texts") val texts: List<Text>?,
    @SerializedName("checks") val checks: List<Check>?,
    @SerializedName("tags") val tags: List<Tag>?,
    @SerializedName("fields") val fields: List<FieldMetadata>?,
    @SerializedName("requests") val requests: List<Request>?,
    @SerializedName("roles") val roles: List<Role>?,
    @SerializedName("viewer_roles") val viewerRoles: List<Role>?,
    @SerializedName("field_invites") val fieldInvites: List<FieldInvite>?,
    @SerializedName("versionTime") val versionTime: Long,
    @SerializedName("enumeration_options") val enumerationOptions: List<EnumerationOption>?,
    @SerializedName("attachments") val attachments: List<Attachment>?,
    @SerializedName("routing_details") val routingDetails: List<RoutingDetail>?,
    @SerializedName("integrations") val integrations: List<Integration>?,
    @SerializedName("radiobuttons") val radioButtons: List<RadioButton>?,
    @SerializedName("field_validators") val fieldValidators: List<TextValidatorPOJO.Validator>?,
    @SerializedName("settings") val settings: Settings?,
    @SerializedName("template") val template: Boolean,
    @SerializedName("parent_id") val folderId: String,
    @SerializedName("document_group_info") val documentGroupInfo: DocumentGroupInfoResponse? = null,
    @SerializedName("document_group_template_info")
    val documentGroupTemplateInfo: List<DocumentGroupTemplateInfoResponse>? = null,
    @SerializedName("seals") val notarySeals: List<Any>? = null,
    @SerializedName("inserts") val notaryInserts: List<Any>? = null,
    @SerializedName("waiting_for") val waitingFor: List<String>? = null,
    @SerializedName("viewer_field_invites")
    val viewerFieldInvites: List<ViewerFieldInvite>? = null
) {
    // Being a KoinComponent lets the companion resolve the Gson instance from Koin, so Koin must
    // be started before fromJson is first called.
    companion object : KoinComponent {
        /**
         * Matches the serialized key of pageCount.
         */
        const val PAGE_CNT_FIELD_NAME = "page_count"
        /**
         * Matches the serialized key of id.
         */
        const val ID_FIELD_NAME = "id"

        /**
         * Resolved lazily on first access through Koin, not when the class loads.
         */
        private val documentConverter: Gson by inject()

        /**
         * Any Gson configuration registered in Koin applies here, and Gson throws on malformed
         * JSON instead of returning a partial document.
         */
        fun fromJson(data: String) = documentConverter.fromJson(data, Document::class.java)

        /**
         * Returns all field invites, which needs to be fulfilled by a particular signer with a specific [email]
         */
        fun userFieldInvitesThatNeedFulfilling(document: Document, email: String): List<FieldInvite> {
            // Each field that matches adds its invite once, so two unfulfilled fields of the same
            // role add the same invite twice.
            return mutableListOf<FieldInvite>().apply {
                document.fields.orEmpty().forEach { field ->
                    if (field.fulfiller != null && field.fulfiller == email && !field.isFulfilled()) {
                        // Only the first invite with the field's roleId is checked, and it is
                        // added only while its status is the pending title.
                        document.fieldInvites?.find { it.roleId == field.roleId }?.let { invite ->
                            if (invite.status == FieldInviteStatus.PENDING.statusTitle) {
                                add(invite)
                            }
                        }
                    }
                    // do not need to fulfill if not fulfiller or already fulfilled
                }
            }
        }
    }

    // False when settings is absent or the flag is null or false.
    fun canBeEditedAfterBeingSigned() = settings?.isEditOfTheSignedDocAvailable == true

    fun getFieldInvite(userEmail: String) = FieldInvite.findOwnFieldInvite(userEmail, fieldInvites, true)

    // Looks only at pending invites and matches the email exactly, so letter case counts.
    fun getFieldInviteWithConsent(userEmail: String) = fieldInvites
        ?.filter { it.isPending }
        ?.find { it.email == userEmail }

    // With no payment request for the user, sum is 0f, isCalculatedSum is false, and currencyName,
    // publishableKey and requestId are null.
    fun getPaymentRequestData(userEmail: String): PaymentRequestData {
        val paymentRequest = getPaymentRequest(userEmail)
        return PaymentRequestData(
            documentName = this.documentName,
            documentId = id,
            documentThumbnail = thumbnail?.medium,
            documentOwner = ownerEmail,
            isCalculatedSum = paymentRequest?.type == "calculated",
            sum = paymentRequest?.amount ?: 0f,
            currencyName = paymentRequest?.currencyName,
            publishableKey = paymentRequest?.publishableKey,
            requestId = paymentRequest?.id
        )
    }

    // Empty string when the user has no invite, no routing entry carries a payment request for the
    // invite's role, or that request has no field name.
    fun getPaymentSumFieldName(userEmail: String) = getPaymentRequestDetail(userEmail)?.fieldName.orEmpty()

    // Takes the first request that is still unsigned, with no signatureId, and whose signer email
    // matches userEmail ignoring case.
    fun getSignatureRequestId(userEmail: String) =
        requests?.find {
            it.signatureId.isNullOrEmpty() && it.signerEmail.equals(userEmail, true)
        }?.id

    // Joins up to ten emails, request signers first and then invite emails, each followed by a
    // space. With 8 requests and 5 invites the result holds the 8 request emails plus the first 2
    // invite emails.
    fun getSignerEmails(): String {
        val buffer = StringBuilder("")
        var counter = 0
        requests.orEmpty().forEach {
            // return@forEach only skips the current element; because counter stays at 10, every
            // later element is skipped too.
            if (counter == 10) return@forEach
            buffer.append(it.signerEmail)
            buffer.append(" ")
            counter++
        }

        fieldInvites.orEmpty().forEach {
            if (counter == 10) return@forEach
            buffer.append(it.email)
            buffer.append(" ")
            counter++
        }
        return buffer.toString()
    }

    // Returns one of "Signed", "Received as View Only", "Waiting for me: View", "Waiting for me",
    // "Waiting for others" or "". Other methods compare against these exact strings.
    fun getSigningStatusV2(userEmail: String): String {
        val keyStepInvites = when {
            // Field invites take priority over requests. Writing `== false` is needed because
            // isNullOrEmpty on a null list gives true and the value is then compared as a Boolean.
            fieldInvites.isNullOrEmpty() == false -> getCurrentStepInviteEmails(fieldInvites)
            // Uses the signer emails of requests that have no signatureId yet; this list may be
            // empty, which later means "Signed".
            requests.isNullOrEmpty() == false -> requests.filter {
                it.signatureId.isNullOrEmpty()
            }.map { it.signerEmail }
            else -> null
        }
        // The order of checks matters: a completed group free-form invite wins over viewer status,
        // and viewer status wins over pending signers. An empty keyStepInvites gives "Signed", and
        // a null one means there are no invites at all.
        return when {
            isDGFreeFormSigned() -> "Signed"
            isViewable(userEmail) -> statusForViewable()
            keyStepInvites != null -> statusByPendingSigners(userEmail, keyStepInvites)
            !template -> statusWithoutPendingSigners()
            else -> ""
        }
    }

    // Maps each invite id to its role's signing order, or null if no role matches. It keeps the
    // pending invites, sorts them by that order and returns the emails of the lowest group. Kotlin
    // sorts nulls first, so invites without a known order form the first group. Example: pending
    // invites at orders 2, 1 and 1 give the two order-1 emails.
    private fun getCurrentStepInviteEmails(fieldInvites: List<FieldInvite>) = fieldInvites
        .associateBy(
            keySelector = { it.id },
            valueTransform = { invite ->
                roles?.find { it.roleId == invite.roleId }?.signingOrder?.toInt()
            }
        ).let { signingOrderByInviteId ->
            fieldInvites
                .filter { it.isPending }
                .sortedBy { signingOrderByInviteId[it.id] }
                .groupBy { signingOrderByInviteId[it.id] }
                .entries.firstOrNull()?.value?.map { it.email }.orEmpty()
        }

    // documentGroupInfo is a val, so after the first null-safe check it is smart-cast for the
    // state comparison.
    private fun isDGFreeFormSigned() = documentGroupInfo?.freeformInvite?.inviteId != null
        && documentGroupInfo.state == DocumentGroupInviteState.COMPLETED

    // The active step is the signing order of the first pending invite in list order. With no
    // pending invite, the highest order among signer and viewer roles is used instead.
    private fun isViewable(userEmail: String): Boolean {
        val activeInviteOrder = fieldInvites?.firstOrNull { it.isPending }?.roleId?.let { roleId ->
            roles?.firstOrNull { it.roleId == roleId }?.signingOrder?.toInt()
        }
        val lastSigningOrder = roles?.maxByOrNull { it.signingOrder }?.signingOrder?.toInt()
        val lastViewOrder = viewerRoles?.maxByOrNull { it.signingOrder }?.signingOrder?.toInt()
        // -1 stands for "no roles" when both lists are absent or empty.
        val lastOrder = maxOf(lastSigningOrder ?: -1, lastViewOrder ?: -1)

        return when {
            // Example: signer roles at orders 1 and 2, a viewer role at 3 and nothing pending
            // gives lastOrder 3, so viewers of step 3 are checked.
            activeInviteOrder == null && lastViewOrder == null -> false
            activeInviteOrder != null -> isUserViewerInStep(userEmail, activeInviteOrder)
            else -> isUserViewerInStep(userEmail, lastOrder)
        }
    }

    // Collects the viewer role ids at the given step, then checks whether any viewer invite for
    // those roles has exactly this email.
    private fun isUserViewerInStep(userEmail: String, currentSignerStep: Int): Boolean {
        val viewerRoleIds = viewerRoles?.filter { it.signingOrder.toInt() == currentSignerStep }
            ?.map { it.roleId }
        return viewerFieldInvites?.filter {
            viewerRoleIds?.contains(it.roleId) == true
        }?.any { it.email == userEmail } == true
    }

    // Can contain duplicates: one email per unsigned request and one per qualifying field.
    fun getUnfulfilledEmails(currentUserEmail: String): List<String> {
        val emails = mutableListOf<String>()
        requests.orEmpty().forEach { request ->
            when (getRequestStatus(request, currentUserEmail)) {
                // getRequestStatus maps every unsigned request to WAITING_FOR_YOU or
                // OTHERS_WAITING_FOR_OTHERS, so every unsigned request adds its signer. Signed
                // requests map to FULFILLED or NONE and add nothing.
                RequestStatus.WAITING_FOR_OTHERS, RequestStatus.WAITING_FOR_YOU, RequestStatus.OTHERS_WAITING_FOR_OTHERS ->
                    emails.add(request.signerEmail)
                else -> Unit
            }
        }

        // Field-based emails are collected only for documents that are not templates.
        if (!template) {
            fields.orEmpty().forEach { field ->
                if (field.ownerEmail.isNotEmpty() && !field.fulfiller.isNullOrEmpty()) {
                    // A field whose role has no invite adds nothing, even though the invite is not
                    // fulfilled.
                    val invite = fieldInvites?.firstOrNull { it.roleId == field.roleId }
                    val inviteFulfilledOrSkipped = invite?.status == FieldInviteStatus.FULFILLED.statusTitle
                        || invite?.status == FieldInviteStatus.SKIPPED.statusTitle

                    if (!inviteFulfilledOrSkipped) {
                        invite?.email?.let { emails.add(it) }
                    }
                }
            }
        }

        return emails
    }

    // Needs both the document-level consent tag and a pending invite for this email that requires
    // consent.
    fun hasElectronicConsentSupport(userEmail: String) =
        tags?.any { it == Tag.Tags.ELECTRONIC_CONSENT_SUPPORT } == true &&
            fieldInvites.orEmpty().any {
                it.isElectronicConsentRequired &&
                    it.status == FieldInviteStatus.PENDING.statusTitle &&
                    it.email == userEmail
            }

    private fun getPaymentRequest(userEmail: String) = getFieldInvite(userEmail)?.fieldInvitePaymentRequest

    fun hasFieldInvites() = !fieldInvites.isNullOrEmpty()

    fun hasFields() = !fields.isNullOrEmpty()

    fun hasInvites() = hasFieldInvites() || !requests.isNullOrEmpty()

    // A payment counts as outstanding for any status other than the exact string "fulfilled".
    fun hasPayment(userEmail: String): Boolean {
        val paymentRequest = getPaymentRequest(userEmail)

        return paymentRequest != null && paymentRequest.status != "fulfilled"
    }

    fun hasStamps() = fields.orEmpty().any { it.getFieldType() == FieldType.STAMP }

    // True if any of signatures, texts, checks or attachments is non-empty; radio buttons are not
    // counted.
    fun hasTools() = !(
        signatures.isNullOrEmpty() &&
            texts.isNullOrEmpty() &&
            checks.isNullOrEmpty() &&
            attachments.isNullOrEmpty()
        )

    fun isCreatedFromTemplate() = originDocumentId != null

    fun isDeclineAllowed(userEmail: String) = ownerEmail != userEmail

    // Only the owner qualifies, and only once the computed status is "Signed".
    fun isDocumentCanBeSignedBySigner(userEmail: String) =
        getSigningStatusV2(userEmail) == "Signed" && ownerEmail == userEmail

    // The draft flag is a string and must equal "1".
    fun isDraftAvailable(userEmail: String) =
        getSigningStatusV2(userEmail) == "Waiting for me" &&
            getFieldInvite(userEmail)?.isDraftExist == "1"

    fun isEditingAfterBeingSigned(userEmail: String) =
        isSigned(userEmail) && canBeEditedAfterBeingSigned()

    // The owner has placed tools on the document without sending any field invites or requests.
    fun isEditingAfterSelfSigned(userEmail: String) =
        ownerEmail == userEmail && hasTools() && !hasInvites()

    fun isForwardingAllowed(userEmail: String) = getFieldInvite(userEmail)?.reassign == true

    // Applies to non-owners, or to the owner when the document is a template, and only when there
    // are neither fields nor field invites.
    fun isInFreeFormMode(userEmail: String) =
        (ownerEmail != userEmail || (ownerEmail == userEmail && template)) &&
            !hasFields() && !hasFieldInvites()

    // The owner has fields but no field invites on a document that is not a template.
    fun isInPersonSigning(userEmail: String) =
        ownerEmail == userEmail && hasFields() && !hasFieldInvites() && !template

    fun isInvolvedInGroup() = documentGroupInfo?.docGroupId != null

    fun isNotarized() = !notarySeals.isNullOrEmpty() || !notaryInserts.isNullOrEmpty()

    // Runs a substring search on the space-joined string, so only the first ten emails are seen
    // and a partial email can match.
    fun isSelfInvite(userEmail: String) = getSignerEmails().contains(userEmail)

    fun isSignatureRequiredToBeDrawn() =
        settings?.requireDrawnSignatures == true && !fieldInvites.isNullOrEmpty()

    fun isSigned(userEmail: String) =
        getSigningStatusV2(userEmail) == "Signed"

    fun isWaitingForOthers(userEmail: String) =
        getSigningStatusV2(userEmail) == "Waiting for others"

    fun showAllFields(userEmail: String) = template || isInPersonSigning(userEmail)

    fun signatureRequestId(canSign: Boolean, userEmail: String) = if (canSign) getSignatureRequestId(userEmail) else null

    // Returns the payment request of the first routing entry whose role matches the user's invite;
    // the search goes through routing details in order.
    private fun getPaymentRequestDetail(userEmail: String): RoutingPaymentRequest? {
        val invite = getFieldInvite(userEmail)

        return invite?.let {
            routingDetails?.firstNotNullOfOrNull { routingDetail ->
                routingDetail.data.find { routingData ->
                    routingData.roleId == invite.roleId && routingData.paymentRequest != null
                }?.paymentRequest
            }
        }
    }

    // The originator branch is checked first, so a user who is both originator and signer of an
    // unsigned request gets OTHERS_WAITING_FOR_OTHERS.
    private fun getRequestStatus(request: Request, userEmail: String): RequestStatus {
        val isAlreadySigned = !request.signatureId.isNullOrEmpty()

        return when (userEmail) {
            request.originatorEmail -> {
                if (isAlreadySigned) RequestStatus.FULFILLED else RequestStatus.OTHERS_WAITING_FOR_OTHERS
            }
            request.signerEmail -> {
                if (isAlreadySigned) RequestStatus.FULFILLED else RequestStatus.WAITING_FOR_YOU
            }
            else -> if (isAlreadySigned) RequestStatus.NONE else RequestStatus.OTHERS_WAITING_FOR_OTHERS
        }
    }

    private fun statusByPendingSigners(userEmail: String, keyStepInvites: List<String>) = when {
        keyStepInvites.isEmpty() -> "Signed"
        // Only the user's email is trimmed and lowercased, while the list entries are compared
        // exactly as stored.
        keyStepInvites.contains(userEmail.trim().lowercase()) -> "Waiting for me"
        else -> "Waiting for others"
    }

    // Inside a document group a viewer sees the group wording; otherwise the view-only status for
    // a single document is used.
    private fun statusForViewable() =
        if (documentGroupInfo?.docGroupId != null) "Received as View Only" else "Waiting for me: View"

    // Reached only for documents that are not templates and have no invite data: any signature
    // means "Signed", and none gives "".
    private fun statusWithoutPendingSigners() = if (signatures.isNullOrEmpty()) "" else "Signed"
}
