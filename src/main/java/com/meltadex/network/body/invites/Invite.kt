/*
 * One recipient entry in DocumentInviteBody, serialized with role_id, email, expiration_days and
 * signing_order keys.
 */
package com.meltadex.network.body.invites

import com.google.gson.annotations.SerializedName

/**
 * Expiration defaults to 60 days and signing order to 1; signingOrder is mutable but visible only
 * within this module.
 */
data class Invite(

    @SerializedName("role_id")
    val roleId: String,

    @SerializedName("email")
    val email: String,

    @SerializedName("expiration_days")
    val expirationDays: Int = DEFAULT_EXPIRATION_DAYS,

    @SerializedName("signing_order")
    internal var signingOrder: Int = DEFAULT_SIGNING_ORDER
)
