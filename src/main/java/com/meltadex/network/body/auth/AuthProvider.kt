/*
 * Social sign-in providers, each serialized by Gson as its lowercase name.
 */
package com.meltadex.network.body.auth

import com.google.gson.annotations.SerializedName

enum class AuthProvider {
    @SerializedName("facebook") FACEBOOK,
    @SerializedName("google") GOOGLE,
    @SerializedName("microsoft") MICROSOFT
}
