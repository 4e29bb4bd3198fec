/*
 * Unwraps the data envelope that holds an AvatarData in avatar responses.
 */
package com.meltadex.network.responses.contacts

import com.google.gson.annotations.SerializedName

data class UserAvatarData(
    @SerializedName("data") val data: AvatarData
)
