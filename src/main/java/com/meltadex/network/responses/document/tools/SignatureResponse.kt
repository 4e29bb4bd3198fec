/*
 * Holds a signature tag placed on a page, adding its size, request id and subtype to the shared
 * tool fields.
 */
package com.meltadex.network.responses.document.tools

import com.google.gson.annotations.SerializedName

/**
 * Only ids, page, timestamps and coordinates must be passed; size defaults to 0 and the optional
 * strings to null.
 */
class SignatureResponse(
    id: String,
    userId: String?,
    pageNumber: Int,
    created: Long,
    clientTimestamp: Long,
    var width: Int = 0,
    var height: Int = 0,
    fieldId: String? = null,
    @SerializedName("signature_request_id")
    val signatureRequestId: String? = null,
    email: String? = null,
    x: Int,
    y: Int,
    @SerializedName("subtype")
    val subtype: String? = null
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
