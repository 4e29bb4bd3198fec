package com.meltadex.network.body.document

import com.google.gson.annotations.SerializedName

/**
 * All values are nullable, and Gson drops nulls unless configured to serialize them.
 */
data class PasswordRequestBody(
    @SerializedName("authentication_type")
    val authType: String? = null,
    @SerializedName("password")
    val password: String?,
    @SerializedName("belnezo_id")
    val fieldInviteId: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("profile_id")
    val profileId: String? = null
)
