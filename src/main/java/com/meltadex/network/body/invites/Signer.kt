/*
 * Holds one signer's entry in the invite body's to list: contact details, signing order,
 * authentication, reminders, forwarding and expiry, all serialized by Gson.
 */
package com.meltadex.network.body.invites

import com.google.gson.annotations.SerializedName

/**
 * Properties without SerializedName use their Kotlin names as JSON keys, so phoneNumber is sent as
 * phone_invite while phone is sent as phone. The step property is sent under order as the string
 * "1" by default, and expirationDays defaults to 30.
 */
data class Signer(
    var email: String?,
    @SerializedName("phone_invite")
    var phoneNumber: String?,
    val role: String? = null,
    @SerializedName("role_id")
    val roleId: String? = null,
    @SerializedName("order")
    val step: String = "1",
    var password: String? = null,
    var phone: String? = null,
    var reminder: Int = 0,
    var reminderMaxValue: Int = 29,
    @SerializedName("reassign")
    var allowForwarding: String? = null,
    var subject: String? = null,
    var message: String? = null,
    @SerializedName("method")
    var authenticationMethod: String? = null,
    @SerializedName("authentication_type")
    var authenticationType: String? = null,
    @SerializedName("is_replace")
    var isReplace: Boolean = false,
    @SerializedName("decline_by_signature")
     var declineBySignature: String? = null,
    @SerializedName("expiration_days")
    var expirationDays: Int = 30
)
