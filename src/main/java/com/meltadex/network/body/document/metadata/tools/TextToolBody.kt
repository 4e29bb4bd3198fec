/*
 * Describes free text placed on a page: font, size, the text in data, and the client's timezone
 * offset. It also carries optional alignment, color and emphasis flags, left null when not given.
 * fieldId is a val in ToolBody, so copy is how the text is relinked to another field.
 */
package com.meltadex.network.body.document.metadata.tools

import com.google.gson.annotations.SerializedName

/**
 * size and data are vars and may be edited in place; the other added values change only through a
 * new instance.
 */
class TextToolBody(
        id: String,
        x: Int,
        y: Int,
        userId: String,
        userEmail: String,
        pageNumber: Int,
        created: Long,
        fieldId: String?,
        clientTimestamp: Long,
        @SerializedName("font") val font: String,
        @SerializedName("size") var size: Int,
        @SerializedName("data") var data: String,
        @SerializedName("client_timezone_offset") val clientTimezoneOffset: Int,
        @SerializedName("align") val align: String? = null,
        @SerializedName("valign") val valign: String? = null,
        @SerializedName("color") val color: String? = null,
        @SerializedName("bold") val bold: Boolean? = null,
        @SerializedName("italic") val italic: Boolean? = null,
        @SerializedName("underline") val underline: Boolean? = null
) : ToolBody(id, x, y, userId, userEmail, pageNumber, created, fieldId, clientTimestamp) {

    /**
     * Passes every value, so align, valign, color, bold, italic and underline
     * carry over to the copy.
     */
    override fun copy(fieldId: String?): TextToolBody =
        TextToolBody(
            id, x, y, userId, userEmail, pageNumber,
            created, fieldId, clientTimestamp, font, size, data, clientTimezoneOffset,
            align, valign, color, bold, italic, underline
        )
}
