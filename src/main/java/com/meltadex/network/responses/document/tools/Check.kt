package com.meltadex.network.responses.document.tools

import com.google.gson.annotations.SerializedName

/**
 * Representation of the checkbox tag object on the server.
 */
class Check(
    id: String,
    userId: String?,
    email: String?,
    pageNumber: Int,
    @SerializedName("width")
    var width: Int = 0,
    @SerializedName("height")
    var height: Int = 0,
    x: Int,
    y: Int,
    created: Long,
    clientTimestamp: Long,
    fieldId: String?
) : BaseToolMetadata(
    id,
    userId,
    pageNumber,
    email,
    created,
    fieldId,
    clientTimestamp,
    x,
    y
)
