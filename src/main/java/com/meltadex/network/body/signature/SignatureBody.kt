/*
 * Gson request body for a signature on a document page, adding data, width, height, a signature
 * request id and a subtype to the shared tool metadata.
 */
package com.meltadex.network.body.signature

import com.google.gson.annotations.SerializedName
import com.meltadex.network.responses.document.tools.BaseToolMetadata

/**
 * The base-class arguments are passed in a different order from the one this constructor declares;
 * width and height default to 0 when not given.
 */
class SignatureBody(
    identifier: String,
    signatureName: String?,
    page: Int,
    @SerializedName("data")
    var data: String,
    timeCreated: Long,
    timeUpdated: Long,
    @SerializedName("width")
    var width: Int = 0,
    @SerializedName("height")
    var height: Int = 0,
    title: String? = null,
    @field:SerializedName("signature_request_id")
    val signatureRequestId: String? = null,
    role: String? = null,
    x: Int,
    y: Int,
    @SerializedName("subtype")
    val subtype: String? = null
) : BaseToolMetadata(identifier, signatureName, page, role, timeCreated, title, timeUpdated, x, y)
