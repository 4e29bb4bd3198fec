package folder.responses

import folder.models.BooleanWrapper
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The "settings" block of a document. Every flag may be missing; the keys are those the locally
 * stored document settings keep.
 */
@Serializable
data class AccessRightsSource(
    @SerialName("no_document_attachment") val noDocumentAttachment: BooleanWrapper? = null,
    @SerialName("no_document_file_attachments") val noDocumentFileAttachments: BooleanWrapper? = null,
    @SerialName("require_drawn_signatures") val requireDrawnSignatures: BooleanWrapper? = null,
    @SerialName("invite_completion_redirect_url") val inviteCompletionRedirectUrl: BooleanWrapper? = null,
    @SerialName("add_signature_stamp") val addSignatureStamp: BooleanWrapper? = null,
    @SerialName("can_edit_signed_document") val canEditSignedDocument: BooleanWrapper? = null,
    @SerialName("requires_email_subject") val requiresEmailSubject: BooleanWrapper? = null,
    @SerialName("signing_requires_login") val signingRequiresLogin: BooleanWrapper? = null,
    @SerialName("logout_on_signing") val logoutOnSigning: BooleanWrapper? = null,
    @SerialName("user_session_length") val userSessionLength: BooleanWrapper? = null,
    @SerialName("requires_signer_name") val requiresSignerName: BooleanWrapper? = null,
    @SerialName("user_lock_session") val userLockSession: BooleanWrapper? = null,
    @SerialName("signing_invitations_require_authentication")
    val signingInvitationsRequireAuthentication: BooleanWrapper? = null,
    @SerialName("electronic_consent_required") val electronicConsentRequired: BooleanWrapper? = null,
    @SerialName("document_and_any_attachments_only_for_signers")
    val documentAndAnyAttachmentsOnlyForSigners: BooleanWrapper? = null,
    @SerialName("is_qes_needed") val isQesNeeded: BooleanWrapper? = null,
)
