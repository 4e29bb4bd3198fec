/*
 * Social sign-in payload naming the provider and its credentials.
 */
package com.meltadex.network.body.auth

import com.google.gson.annotations.SerializedName

/**
 * Both token and code default to null; grantType defaults to "socialite_mobile" unless the caller
 * passes another.
 */
class SocialAuthBody(@SerializedName("provider") val provider: AuthProvider,
                     @SerializedName("token") val token: String? = null,
                     @SerializedName("code") val code: String? = null,
                     @SerializedName("grant_type") val grantType: String = "socialite_mobile")
