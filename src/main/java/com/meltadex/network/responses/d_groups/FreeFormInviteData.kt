/*
 * Carries the id Gson reads for a free-form invite; it may be null.
 */
package com.meltadex.network.responses.d_groups

import com.google.gson.annotations.SerializedName

data class FreeFormInviteData(
    @SerializedName("id")
    val inviteId: String?
)
