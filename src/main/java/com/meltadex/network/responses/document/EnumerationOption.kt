/*
 * Maps one option of an enumeration, with its value in data and every field nullable.
 */
package com.meltadex.network.responses.document

import com.google.gson.annotations.SerializedName

data class EnumerationOption(
    @SerializedName("id")
    val id: String?,
    @SerializedName("enumeration_id")
    val enumerationId: String?,
    @SerializedName("data")
    val data: String?,
    @SerializedName("created")
    val created: Long?,
    @SerializedName("updated")
    val updated: Long?
)
