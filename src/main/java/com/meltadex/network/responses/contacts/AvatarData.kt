/*
 * Carries the avatar URL read from the JSON key avatar_url.
 */
package com.meltadex.network.responses.contacts

import com.google.gson.annotations.SerializedName

data class AvatarData(
    @SerializedName("avatar_url") val url: String
)
