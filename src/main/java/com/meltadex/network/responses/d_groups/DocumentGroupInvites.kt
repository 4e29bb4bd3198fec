/*
 * Wraps the single invite object found under the JSON key invite.
 */
package com.meltadex.network.responses.d_groups

import com.google.gson.annotations.SerializedName

data class DocumentGroupInvites(
    @SerializedName("invite")
    val invite: GroupInvite?,
)
