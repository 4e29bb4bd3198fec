package com.meltadex.network.responses.document.tools

import com.google.gson.annotations.SerializedName

/**
 * Common parameters for document tools
 */
abstract class BaseToolMetadata(
    @SerializedName("id")
    val id: String?,
    @SerializedName("user_id")
    open val userId: String?,
    @SerializedName("page_number")
    val pageNumber: Int,
    @SerializedName("email")
    open val email: String?,
    @SerializedName("created")
    open val created: Long,
    @SerializedName("field_id")
    var fieldId: String?,
    @SerializedName("client_timestamp")
    var clientTimestamp: Long,
    @SerializedName("x")
    val x: Int,
    @SerializedName("y")
    val y: Int
)
