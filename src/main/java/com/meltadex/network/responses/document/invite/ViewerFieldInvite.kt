package com.meltadex.network.responses.document.invite

import com.google.gson.annotations.SerializedName

/**
 * Gson model of an invite sent to a viewer role of the document.
 */
data class ViewerFieldInvite(
    @SerializedName("id") val id: String,
    @SerializedName("role_id") val roleId: String,
    @SerializedName("email") val email: String,
    @SerializedName("status") val status: String?
)
