/*
 * Describes a group of radio buttons placed on a page. It adds group-level layout, font, status
 * and print values plus its list of Radio entries to the shared ToolBody data. size and isPrinted
 * are typed as strings, not numbers or booleans.
 */
package com.meltadex.network.body.document.metadata.tools

import com.google.gson.annotations.SerializedName
import com.meltadex.network.responses.document.fields.Radio

class RadioGroupToolBody(
        id: String,
        x: Int,
        y: Int,
        userId: String,
        userEmail: String,
        pageNumber: Int,
        created: Long,
        fieldId: String?,
        clientTimestamp: Long,
        @SerializedName("status") val status: String,
        @SerializedName("width") val width: Int,
        @SerializedName("line_height") var lineHeight: Float,
        @SerializedName("font") val font: String,
        @SerializedName("size") val size: String,
        @SerializedName("server_created_timestamp") val serverCreatedTimestamp: Long,
        @SerializedName("is_printed") val isPrinted: String,
        @SerializedName("radio") val radio: List<Radio>,
        @SerializedName("name") val name: String
) : ToolBody(id, x, y, userId, userEmail, pageNumber, created, fieldId, clientTimestamp) {

    /**
     * Rebuilds the group with a new fieldId. The radio list is passed by reference, so the copy
     * and this instance share it; lineHeight is read at call time.
     */
    override fun copy(fieldId: String?): RadioGroupToolBody =
            RadioGroupToolBody(
                    id, x, y, userId, userEmail, pageNumber, created, fieldId, clientTimestamp,
                    status, width, lineHeight, font, size, serverCreatedTimestamp, isPrinted, radio, name
            )
}
