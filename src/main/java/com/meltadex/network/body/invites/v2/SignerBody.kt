/*
 * Describes one invited signer as Gson sends it, with several JSON keys renamed through
 * SerializedName, such as step going out as order and phoneNumber as phone_invite.
 */
package com.meltadex.network.body.invites.v2

import com.google.gson.annotations.SerializedName

/**
 * Only email and phoneNumber lack defaults; step is a string defaulting to "1", reminders default
 * to 0 days with a cap of 29, and expiration defaults to 30 days.
 */
data class SignerBody(
    val email: String?,
    @SerializedName("phone_invite") val phoneNumber: String?,
    val role: String? = null,
    @SerializedName("role_id")
    val roleId: String? = null,
    @SerializedName("order")
    val step: String = "1",
    val password: String? = null,
    val phone: String? = null,
    val reminder: Int = DEFAULT_REMINDER_DAYS_VALUE,
    val reminderMaxValue: Int = DEFAULT_MAX_REMINDER_DAYS_VALUE,
    @SerializedName("reassign")
    var allowForwarding: String? = null,
    val subject: String? = null,
    val message: String? = null,
    @SerializedName("method")
    var authenticationMethod: String? = null,
    @SerializedName("authentication_type")
    var authenticationType: String? = null,
    @SerializedName("is_replace")
    var isReplace: Boolean = false,
    @SerializedName("decline_by_signature")
    var declineBySignature: String? = null,
    @SerializedName("expiration_days")
    var expirationDays: Int = DEFAULT_EXPIRE_DAYS_VALUE
)
