/*
 * Token reply read from snake_case JSON keys; its scope string alone decides whether it counts as
 * SSO or support, by exact match against TokenScope values.
 */
package com.meltadex.network.responses

import com.google.gson.annotations.SerializedName

data class AccessToken(

    @SerializedName("access_token")
    val accessToken: String,

    @SerializedName("scope")
    val scope: String,

    @SerializedName("expires_in")
    val expiresIn: Long,

    @SerializedName("refresh_token")
    val refreshToken: String,

    @SerializedName("token_type")
    val tokenType: String,
) {

    val isSSO: Boolean
        get() = scope == TokenScope.SSO.serverValue

    val isSupport: Boolean
        get() = scope == TokenScope.SUPPORT.serverValue

    companion object {

        /**
         * Builds a support-scoped token from a bare access string; refreshToken and tokenType are
         * empty and expiresIn is fixed at 1.
         */
        fun supportAccessToken(accessToken: String) =
            AccessToken(
                accessToken = accessToken,
                scope = TokenScope.SUPPORT.serverValue,
                expiresIn = 1,
                refreshToken = "",
                tokenType = "",
            )

    }

}
