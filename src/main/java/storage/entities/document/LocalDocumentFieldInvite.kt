/*
 * Holds one signer's invite to a document as an immutable record that kotlinx.serialization
 * encodes and decodes. Snake_case wire keys are mapped to camelCase properties. The class and its
 * nested DeliveryType are each registered under the serial name given in their annotations rather
 * than under their Kotlin names.
 */
package storage.entities.document

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import mz.LocalEmailSentStatus
import mz.LocalPaymentRequest

@Serializable
@SerialName("com.meltadex.storage.entities.document.LocalDocumentBelneZo")
data class LocalDocumentFieldInvite(
    val id: String,
    @SerialName("signer_id")
    val signerUserId: String,
    val status: LocalFieldInviteStatus,
    @SerialName("email_sent_statuses")
    val emailSentStatuses: List<LocalEmailSentStatus> = emptyList(),
    @SerialName("is_document_locked")
    val isDocumentLocked: Boolean,
    @SerialName("is_password_protected")
    val isPasswordProtected: Boolean,
    @SerialName("can_reassign")
    val canReassign: Boolean,
    val created: Long,
    val email: String,
    @SerialName("role_name")
    val roleName: String,
    val reminder: String,
    val updated: Long,
    @SerialName("expiration_time")
    val expirationTime: Long?,
    @SerialName("role_id")
    val roleId: String,
    @SerialName("password_type")
    val passwordType: LocalInvitePasswordType?,
    @SerialName("phone_password_delivery_method")
    val phonePasswordDeliveryMethod: LocalPhonePasswordDeliveryType?,
    @SerialName("electronic_consent_id")
    val electronicConsentId: String?,
    @SerialName("prefill_signature_name")
    val prefillSignatureName: String?,
    @SerialName("force_new_signature")
    val forceNewSignature: Boolean?,
    @SerialName("signing_instructions")
    val signingInstructions: String?,
    @SerialName("required_preset_signature_name")
    val requiredPresetSignatureName: Boolean,
    @SerialName("electronic_consent_required")
    val electronicConsentRequired: Boolean,
    @SerialName("payment_request")
    val paymentRequest: LocalPaymentRequest?,
    @SerialName("is_draft_exists")
    val isDraftExists: Boolean,
    @SerialName("is_declined")
    val isDeclined: Boolean,
    @SerialName("is_embedded")
    val isEmbedded: Boolean,
    @SerialName("delivery_type")
    val deliveryType: DeliveryType,
    @SerialName("signer_phone_invite")
    val signerPhoneInvite: String?,
) {
    // Decoding fails on any delivery_type string other than the two serial names below.
    @Serializable
    @SerialName("com.meltadex.storage.entities.document.LocalDocumentBelneZo.DeliveryType")
    enum class DeliveryType {
        /**
         * The constants are stored by their lowercase serial names, so renaming a constant leaves
         * stored data readable.
         */
        @SerialName("email")
        EMAIL,

        @SerialName("sms")
        SMS
    }
}
