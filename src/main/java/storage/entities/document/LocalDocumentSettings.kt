/*
 * Holds a flat set of boolean document options for kotlinx serialization. Each property's
 * @SerialName maps it to a snake_case key, so the Kotlin names and the encoded names can differ.
 */
package storage.entities.document

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.storage.entities.document.LocalDocumentSettings")
data class LocalDocumentSettings(
    @SerialName("no_document_attachment")
    val noDocumentAttachment: Boolean,

    @SerialName("no_document_file_attachments")
    val noDocumentFileAttachments: Boolean,

    @SerialName("require_drawn_signatures")
    val requireDrawnSignatures: Boolean,

    @SerialName("invite_completion_redirect_url")
    val inviteCompletionRedirectUrl: Boolean,

    @SerialName("add_signature_stamp")
    val addSignatureStamp: Boolean,

    @SerialName("can_edit_signed_document")
    val canEditSignedDocument: Boolean,

    @SerialName("requires_email_subject")
    val requiresEmailSubject: Boolean,

    @SerialName("signing_requires_login")
    val signingRequiresLogin: Boolean,

    @SerialName("logout_on_signing")
    val logoutOnSigning: Boolean,

    @SerialName("user_session_length")
    val userSessionLength: Boolean,

    @SerialName("requires_signer_name")
    val requiresSignerName: Boolean,

    @SerialName("user_lock_session")
    val userLockSession: Boolean,

    @SerialName("signing_invitations_require_authentication")
    val signingInvitationsRequireAuthentication: Boolean,

    @SerialName("electronic_consent_required")
    val electronicConsentRequired: Boolean,

    @SerialName("document_and_any_attachments_only_for_signers")
    val documentAndAnyAttachmentsOnlyForSigners: Boolean,

    @SerialName("is_qes_needed")
    val isQesNeeded: Boolean
)
