/*
 * Gson request body for Facebook social login; callers supply only the token, since provider and
 * grant_type have defaults.
 */
package com.meltadex.network.body.auth

import com.google.gson.annotations.SerializedName

internal class SocialBodyFacebook(
    @SerializedName("token") val token: String,
    @SerializedName("provider") val provider: String = "facebook",
    @SerializedName("grant_type") val grantType: String = "socialite_mobile"
)
