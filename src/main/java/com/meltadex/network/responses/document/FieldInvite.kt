/*
 * Models one document invite as Gson fills it from a JSON response, keeping most flags as raw
 * strings or numbers and deriving views from them: days left before expiry, reminder interval,
 * whether consent is needed, whether the invite has expired or is still pending. The companion
 * object finds the invite that belongs to a given email in a list, and mapToData cuts an invite
 * down to its id, role id and email.
 */
package com.meltadex.network.responses.document

import com.google.gson.annotations.SerializedName
import com.meltadex.network.responses.document.invite.DeliveryType
import com.meltadex.network.responses.document.invite.FieldInviteStatus
import app.media.DateFormatter

/**
 * Data holder model for Field Invite response
 */
data class FieldInvite(

    @SerializedName("id")
    val id: String,

    @SerializedName("status")
    val status: String,

    @SerializedName("is_document_locked")
    val isDocumentLocked: String?,

    @SerializedName("password_protected")
    val passwordProtected: String?,

    @SerializedName("password_type")
    val passwordType: String?,

    @SerializedName("password_method")
    val passwordMethod: String?,

    @SerializedName("reassign")
    var reassign: Boolean?,

    @SerializedName("decline_by_signature")
    val canBeDeclined: Int?,

    @SerializedName("id_verification_required")
    val idVerificationRequired: String,

    @SerializedName("id_verified")
    val idVerified: String,

    @SerializedName("created")
    val created: Long,

    @SerializedName("email")
    val email: String,

    @SerializedName("role")
    val role: String,

    @SerializedName("reminder")
    val reminder: String,

    @SerializedName("updated")
    val updated: Long,

    @SerializedName("expiration_time")
    val expirationTime: Long?,

    @SerializedName("role_id")
    val roleId: String,

    @SerializedName("prefill_signature_name")
    val prefillSignatureName: String?,

    @SerializedName("force_new_signature")
    val forceNewSignature: String?,

    @SerializedName("signing_instructions")
    val signingInstructions: String?,

    @SerializedName("required_preset_signature_name")
    val requiredPresetSignatureName: String?,

    @SerializedName("electronic_consent_required")
    val electronicConsentRequired: Int = 0,

    @SerializedName("electronic_consent_id")
    val electronicConsentId: String? = null,

    val electronicConsentText: String? = null,

    val electronicConsentStatus: String? = null,

    @SerializedName("payment_request")
    val fieldInvitePaymentRequest: FieldInvitePaymentRequest?,

    @SerializedName("declined")
    val declineMessages: List<DeclineMessage>?,

    @SerializedName("is_embedded")
    val embedded: Boolean?,

    @SerializedName("is_draft_exists")
    val isDraftExist: String?,

    @SerializedName("delivery_type")
    val deliveryType: DeliveryType,

    @SerializedName("signer_phone_invite")
    val phoneNumber: String?
) {

    // With no expiration time this falls back to 30; otherwise DateFormatter.remainingDays works
    // out the count from the stored time and the current clock.
    val expirationDays: Int
        get() = expirationTime?.let {
            DateFormatter.remainingDays(it, System.currentTimeMillis())
        } ?: 30

    // The reminder string is parsed on every read, so "3" gives 3, while an empty or non-numeric
    // value throws NumberFormatException.
    val reminderDays: Int
        get() = this.reminder.toInt()

    // Only the exact value 1 counts as required; 0 or any other number gives false.
    val isElectronicConsentRequired: Boolean
        get() = this.electronicConsentRequired == 1

    // A null or 0 expiration time means the invite never expires.
    val isExpired: Boolean
        get() {
            val currentTime = System.currentTimeMillis()
            return this.expirationTime?.let {
                // Expired once the current time is no longer before the expiration time, as judged
                // by DateFormatter.isBefore.
                it != 0L && DateFormatter.isBefore(currentTime, it).not()
            } ?: false
        }

    // Status is matched ignoring case, so both "Pending" and "CREATED" count as pending.
    val isPending: Boolean
        get() = status.equals(FieldInviteStatus.PENDING.statusTitle, true) ||
            status.equals(FieldInviteStatus.CREATED.statusTitle, true)

    // Email comparison here is exact and case-sensitive, unlike the status checks.
    fun isInviteForUser(email: String) = this.email == email

    fun mapToData(): FieldInviteData {
        return FieldInviteData(id, roleId, email)
    }

    companion object {

        /* Field Invite statuses */
        const val STATUS_PENDING = "pending"
        const val STATUS_CREATED = "created"

        /* Password protection */
        const val PASSWORD_TYPE_PASSWORD = "password"

        const val PASSWORD_METHOD_BLANC = ""

        const val STATUS_FULFILLED = "fulfilled"

        const val PENDING = "pending"

        /**
         * Returns the first invite whose email matches exactly, or null for a null or empty list.
         * With onlyPending it also needs the pending status, ignoring case; unlike isPending, it
         * does not accept created.
         */
        fun findOwnFieldInvite(
            email: String,
            fieldInvites: List<FieldInvite>?,
            onlyPending: Boolean
        ): FieldInvite? =
            if (onlyPending) {
                fieldInvites?.firstOrNull { it.status.equals(FieldInviteStatus.PENDING.statusTitle, true) && it.email == email }
            } else {
                fieldInvites?.firstOrNull { it.email == email }
            }
    }
}
