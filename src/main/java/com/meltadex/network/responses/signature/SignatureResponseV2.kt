/*
 * Gson model for one entry in the data list of SignatureV2Response, whose four fields are all
 * declared non-null.
 */
package com.meltadex.network.responses.signature

import com.google.gson.annotations.SerializedName

data class SignatureResponseV2(
    @SerializedName("id")
    val id: String,
    @SerializedName("data")
    val data: String,
    @SerializedName("default")
    val default: Boolean,
    @SerializedName("created")
    val created: Long
)
