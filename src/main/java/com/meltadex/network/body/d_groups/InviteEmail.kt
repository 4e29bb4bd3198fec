/*
 * Carries an invite email's subject, message, expiration days and reminder, and can be used
 * wherever InviteType is expected.
 */
package com.meltadex.network.body.d_groups

import com.google.gson.annotations.SerializedName

/**
 * Invite email settings; email may be null.
 */
data class InviteEmail(
    @SerializedName("email")
    val email: String?,

    @SerializedName("subject")
    val subject: String,

    @SerializedName("message")
    val message: String,

    @SerializedName("expiration_days")
    val expirationDays: Int,

    @SerializedName("reminder")
    val reminder: Int
) : InviteType {
    companion object {
        /**
         * The constructor does not apply this value, so callers must pass it explicitly.
         */
        const val DEFAULT_EXPIRATION_DAYS = 30
    }
}
