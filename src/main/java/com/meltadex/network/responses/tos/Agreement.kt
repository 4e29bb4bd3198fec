/*
 * Gson maps the JSON keys status, url and id here; only status can be reassigned.
 */
package com.meltadex.network.responses.tos

import com.google.gson.annotations.SerializedName

data class Agreement(
    @SerializedName("status") var status: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("id") val id: String
)
