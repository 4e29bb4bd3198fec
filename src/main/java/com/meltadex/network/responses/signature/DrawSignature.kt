/*
 * Gson data model for a drawn signature record, mapping JSON keys such as user_id onto Kotlin
 * properties.
 */
package com.meltadex.network.responses.signature

import com.google.gson.annotations.SerializedName

/**
 * Only uniqueId, data, created and apiActionId are declared nullable.
 */
data class DrawSignature(
    @SerializedName("id")
    val id: String,
    @SerializedName("uniqueId")
    val uniqueId: String?,
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int,
    @SerializedName("data")
    val data: String?,
    @SerializedName("created")
    val created: Long?,
    @SerializedName("apiActionId")
    val apiActionId: String?,
    @SerializedName("storeType")
    val storeType: Int
)
