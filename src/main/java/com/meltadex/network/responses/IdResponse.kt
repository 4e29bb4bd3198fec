/*
 * Gson model that reads a single id string from the key id.
 */
package com.meltadex.network.responses

import com.google.gson.annotations.SerializedName

class IdResponse(
    @SerializedName("id")
    val id: String
)
