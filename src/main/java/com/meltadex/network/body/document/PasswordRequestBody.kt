package com.meltadex.network.body.document

import com.google.gson.annotations.SerializedName

/**
 * All three values are nullable, and Gson drops nulls unless configured to serialize them.
 */
data class PasswordRequestBody(
    @SerializedName("authentication_type")
    val authType: String?,
    @SerializedName("password")
    val password: String?,
    @SerializedName("belnezo_id")
    val belneZoId: String?
)
