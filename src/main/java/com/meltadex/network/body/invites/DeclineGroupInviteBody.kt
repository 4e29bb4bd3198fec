/*
 * JSON body that sends its message text under the decline key, with a numeric client timestamp.
 */
package com.meltadex.network.body.invites

import com.google.gson.annotations.SerializedName

data class DeclineGroupInviteBody(
    @SerializedName("decline")
    val message: String,

    @SerializedName("client_timestamp")
    val timeStamp: Long
)
