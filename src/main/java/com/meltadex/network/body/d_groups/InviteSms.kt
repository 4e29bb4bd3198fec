/*
 * SMS invite entry that implements InviteType; phone is nullable, while the expiration_days and
 * remind_after ints are required.
 */
package com.meltadex.network.body.d_groups

import com.google.gson.annotations.SerializedName

data class InviteSms(
    @SerializedName("phone_invite")
    val phone: String?,
    @SerializedName("expiration_days")
    val expirationDays: Int,
    @SerializedName("remind_after")
    val reminder: Int
) : InviteType
