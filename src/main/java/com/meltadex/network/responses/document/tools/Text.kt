package com.meltadex.network.responses.document.tools

import com.google.gson.annotations.SerializedName

/**
 * Representation of a text tag on the server. Alignment, color and font style flags default to
 * null, so an unset style is told apart from an explicit false. Font size is an integer, while
 * line height is a float. The client timezone offset is sent alongside the timestamps.
 */
class Text(
    id: String,
    userId: String?,
    pageNumber: Int,
    /**
     * Font parameter represents the font family of the text that is being sent over to the server.
     */
    @SerializedName("font")
    val font: String,
    /**
     * Font size of the text
     */
    @SerializedName("size")
    var size: Int,
    /**
     * Text content
     */
    @SerializedName("data")
    var data: String,
    created: Long,
    clientTimestamp: Long,
    @SerializedName("line_height")
    var lineHeight: Float,
    email: String? = null,
    fieldId: String? = null,
    x: Int,
    y: Int,
    @SerializedName("client_timezone_offset")
    val clientTimezoneOffset: Int,
    @SerializedName("align")
    val align: String? = null,
    @SerializedName("valign")
    val valign: String? = null,
    @SerializedName("color")
    val color: String? = null,
    @SerializedName("bold")
    val bold: Boolean? = null,
    @SerializedName("italic")
    val italic: Boolean? = null,
    @SerializedName("underline")
    val underline: Boolean? = null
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
