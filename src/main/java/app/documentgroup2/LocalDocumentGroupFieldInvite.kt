/*
 * Holds one field invite of a document group as an immutable record that kotlinx.serialization
 * reads and writes, with snake_case wire names set per property. Its status, password and payment
 * details come from shared storage types, while the invited action is a nested enum.
 */
package app.documentgroup2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import storage.entities.document.LocalFieldInviteStatus
import storage.entities.document.LocalInvitePasswordType
import storage.entities.document.LocalPhonePasswordDeliveryType
import mz.LocalEmailSentStatus
import mz.LocalPaymentRequest

/**
 * The serial name above fixes the type name used when encoding, independent of the Kotlin class
 * name. Only expirationTime and paymentRequest have defaults and may be omitted; every other
 * property, including the nullable password fields, must appear in input.
 */
@Serializable
@SerialName("com.meltadex.storage.entities.document_group.LocalDocumentGroupBelneZo")
data class LocalDocumentGroupFieldInvite(
   val email: String,
   @SerialName("document_id")
   val documentId: String,
   @SerialName("document_name")
   val documentName: String,
   val status: LocalFieldInviteStatus,
   @SerialName("is_full_declined")
   val isFullDeclined: Boolean,
   val action: Action,
   val order: Long,
   val created: Long,
   val updated: Long,
   @SerialName("expiration_time")
   val expirationTime: Long? = null,
   @SerialName("is_pdf_locked")
   val isPdfLocked: Boolean,
   @SerialName("is_password_protected")
   val isPasswordProtected: Boolean,
   @SerialName("password_type")
   val passwordType: LocalInvitePasswordType?,
   @SerialName("phone_password_delivery_type")
   val phonePasswordDeliveryType: LocalPhonePasswordDeliveryType?,
   @SerialName("is_draft_exists")
   val isDraftExists: Boolean,
   @SerialName("payment_request")
   val paymentRequest: LocalPaymentRequest? = null,
   @SerialName("email_sent_statuses")
   val emailSentStatuses: List<LocalEmailSentStatus>,
   @SerialName("email_group")
   val emailGroup: LocalEmailGroup,
   @SerialName("is_embedded")
   val isEmbedded: Boolean,
) {
   /**
    * Actions are written as lowercase strings; under default settings, any string other than these
    * three fails to decode.
    */
   @Serializable
   @SerialName("com.meltadex.storage.entities.document_group.LocalDocumentGroupBelneZo.Action")
   enum class Action {
      @SerialName("view")
      VIEW,
      @SerialName("sign")
      SIGN,
      @SerialName("unknown")
      UNKNOWN,
   }
}
