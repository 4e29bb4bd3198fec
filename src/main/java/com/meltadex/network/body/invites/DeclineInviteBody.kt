/*
 * JSON decline body that sends a message and a client timestamp carried as a string.
 */
package com.meltadex.network.body.invites

import com.google.gson.annotations.SerializedName

data class DeclineInviteBody (
    @SerializedName("message")
    val message: String,

    @SerializedName("client_timestamp")
    val timeStamp: String
)
