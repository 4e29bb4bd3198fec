/*
 * Describes one signer invite as a kotlinx.serialization model decoded from snake_case JSON keys.
 * Each property is bound to its wire key by @SerialName, so several Kotlin names differ from their
 * keys: "role" becomes roleName, "is_full_declined" becomes isDeclined, "password_method" becomes
 * phonePasswordDeliveryMethod and "declined" becomes declinedTexts. Yes/no flags arrive as
 * BooleanWrapper values rather than plain Boolean.
 */
package folder.responses

import folder.models.BooleanWrapper
import folder.models.BooleanWrapperFactory
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.common.network.services.models.responses.folder.responses.DocumentBelneZoModel")
data class DocumentFieldInviteModel(
    @SerialName("id") val id: String,
    @SerialName("signer_user_id") val signerUserId: String,
    @SerialName("status") val status: InviteStatus = InviteStatus.OTHER,
    @SerialName("email_sent_statuses") val emailSentStatuses: List<EmailSentStatus> = listOf(),
    @SerialName("is_document_locked") val isDocumentLocked: BooleanWrapper,
    @SerialName("reassign") val reassign: BooleanWrapper = BooleanWrapperFactory.create(false),
    @SerialName("created") val created: Long,
    @SerialName("email") val email: String,
    @SerialName("role") val roleName: String,
    @SerialName("reminder") val reminder: String,
    @SerialName("updated") val updated: Long,
    @SerialName("expiration_time") val expirationTime: Long?,
    @SerialName("role_id") val roleId: String,
    @SerialName("password_protected") val isPasswordProtected: BooleanWrapper = BooleanWrapperFactory.create(false),
    @SerialName("password_type") val passwordType: InvitePasswordType? = null,
    @SerialName("password_method") val phonePasswordDeliveryMethod: PasswordDeliveryType? = null,
    @SerialName("electronic_consent_id") val electronicConsentId: String?,
    @SerialName("prefill_signature_name") val prefillSignatureName: String?,
    @SerialName("force_new_signature") val forceNewSignature: BooleanWrapper = BooleanWrapperFactory.create(false),
    @SerialName("signing_instructions") val signingInstructions: String?,
    @SerialName("required_preset_signature_name") val requiredPresetSignatureName: BooleanWrapper = BooleanWrapperFactory.create(false),
    @SerialName("decline_by_signature") val declineBySignature: BooleanWrapper = BooleanWrapperFactory.create(false),
    @SerialName("electronic_consent_required") val electronicConsentRequired: BooleanWrapper,
    @SerialName("payment_request") val paymentRequest: PaymentRequestModel?,
    @SerialName("is_draft_exists") val isDraftExists: BooleanWrapper,
    @SerialName("is_full_declined") val isDeclined: BooleanWrapper,
    @SerialName("declined") val declinedTexts: List<DeclinedTextModel> = listOf(),
    @SerialName("is_embedded") val isEmbedded: BooleanWrapper,
    @SerialName("delivery_type") val deliveryType: ContactMethod = ContactMethod.EMAIL,
    @SerialName("signer_phone_invite") val signerPhoneInvite: String?,
    @SerialName("signature_type") val signatureType: String?,
)
