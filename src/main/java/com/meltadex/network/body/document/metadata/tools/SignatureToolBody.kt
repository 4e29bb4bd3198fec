/*
 * Holds a signature placed on a page with its size, data string and optional request id and
 * subtype, on top of the ToolBody values. Both methods return new instances rather than editing
 * this one: updateData swaps data, copy swaps fieldId.
 */
package com.meltadex.network.body.document.metadata.tools

import com.google.gson.annotations.SerializedName

class SignatureToolBody(
        id: String,
        x: Int,
        y: Int,
        userId: String,
        userEmail: String,
        pageNumber: Int,
        created: Long,
        fieldId: String?,
        clientTimestamp: Long,
        @SerializedName("width") var width: Int = 0,
        @SerializedName("height") var height: Int = 0,
        @SerializedName("data") var data: String,
        @SerializedName("signature_request_id") val signatureRequestId: String? = null,
        @SerializedName("subtype") val subtype: String? = null
) : ToolBody(id, x, y, userId, userEmail, pageNumber, created, fieldId, clientTimestamp) {

    /**
     * Keeps every other value, including fieldId, so a body already linked to a field stays linked
     * after its data is replaced.
     */
    fun updateData(data: String): SignatureToolBody =
            SignatureToolBody(
                    id, x, y, userId, userEmail, pageNumber,
                    created, fieldId, clientTimestamp, width, height, data, signatureRequestId, subtype
            )

    /**
     * Reads width, height and data as they are at call time.
     */
    override fun copy(fieldId: String?): SignatureToolBody =
            SignatureToolBody(
                    id, x, y, userId, userEmail, pageNumber,
                    created, fieldId, clientTimestamp, width, height, data, signatureRequestId, subtype
            )
}
