/*
 * Holds a checkmark placed on a page: ToolBody placement plus a width and height that default to 0
 * and may be changed later.
 */
package com.meltadex.network.body.document.metadata.tools

import com.google.gson.annotations.SerializedName

class CheckmarkToolBody(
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
    @SerializedName("height") var height: Int = 0
) : ToolBody(id, x, y, userId, userEmail, pageNumber, created, fieldId, clientTimestamp) {

    /**
     * Reads width and height as they are at call time and replaces only fieldId.
     */
    override fun copy(fieldId: String?): CheckmarkToolBody =
        CheckmarkToolBody(id, x, y, userId, userEmail, pageNumber, created, fieldId, clientTimestamp, width, height)

}
