/*
 * JSON body for forwarding an invite to an email under a role; reassign is sent as a string, while
 * is_replace is a JSON boolean.
 */
package com.meltadex.network.body.invites

import com.google.gson.annotations.SerializedName

data class ForwardInviteRequestBody (
    @SerializedName("email")
    val email: String,

    @SerializedName("reassign")
    val isReassigning: String,

    @SerializedName("role_id")
    val roleId: String,

    @SerializedName("is_replace")
    val isReplacing: Boolean
)
