/*
 * Gson body for Google social login that sends an auth code under "code"; provider and grant_type
 * have defaults.
 */
package com.meltadex.network.body.auth

import com.google.gson.annotations.SerializedName

internal class SocialBodyGoogle(
    @SerializedName("code") val authCode: String,
    @SerializedName("provider") val provider: String = "google",
    @SerializedName("grant_type") val grantType: String = "socialite_mobile"
)
