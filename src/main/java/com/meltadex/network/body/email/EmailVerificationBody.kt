/*
 * Gson request model that pairs an email address with a token sent as verification_token.
 */
package com.meltadex.network.body.email

import com.google.gson.annotations.SerializedName

data class EmailVerificationBody(
    @SerializedName("email") val email: String,
    @SerializedName("verification_token") val token: String
)
