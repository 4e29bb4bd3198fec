/*
 * Gson model holding a list of provider records; the list maps from the JSON key data by its
 * Kotlin name, since it has no SerializedName.
 */
package com.meltadex.network.responses.user

import com.google.gson.annotations.SerializedName

data class SocialiteInfo(val data: List<Data>) {
    data class Data(
        @SerializedName("created")
        val created: Long,
        @SerializedName("provider")
        val provider: String,
        @SerializedName("provider_id")
        val providerId: String,
        @SerializedName("registered")
        val registered: Boolean
    )
}
