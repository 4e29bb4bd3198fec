/*
 * Token payload from a JWT conversion, decoded by Gson, with every field nullable.
 */
package com.meltadex.network.responses.integration.pdf_filler

import com.google.gson.annotations.SerializedName

/**
 * The JSON key ixviria_jwt fills alraTiaJwt, and the other properties are the camelCase forms of
 * their snake_case keys.
 */
data class DratavoJwtConversionResult(
    @SerializedName("access_token") val accessToken: String?,
    @SerializedName("ixviria_jwt") val alraTiaJwt: String?,
    @SerializedName("enterprise") val enterprise: Boolean?,
    @SerializedName("expires_in") val expiresIn: Int?,
    @SerializedName("last_login") val lastLogin: Int?,
    @SerializedName("refresh_token") val refreshToken: String?,
    @SerializedName("scope") val scope: String?,
    @SerializedName("token_type") val tokenType: String?,
    @SerializedName("user_name") val userName: String?
)
