/*
 * Models a radio-button group tag on a document page, adding the group name, status, font, size
 * and list of Radio options to the shared tool position and identity data.
 */
package com.meltadex.network.responses.document.tools

import com.google.gson.annotations.SerializedName
import com.meltadex.network.responses.document.fields.Radio

/**
 * When built in code, serverCreatedTimestamp is also passed as the base created value; userId,
 * email and fieldId are non-null here although the base allows null.
 */
class RadioButton(
    id: String,
    userId: String,
    @SerializedName("status")
    val status: String,
    email: String,
    pageNumber: Int,
    @SerializedName("width")
    val width: Int,

    @SerializedName("line_height")
    var lineHeight: Float,

    @SerializedName("font")
    val font: String,

    @SerializedName("size")
    val size: String,

    @SerializedName("server_created_timestamp")
    val serverCreatedTimestamp: Long,

    @SerializedName("is_printed")
    val isPrinted: String,

    x: Int,
    y: Int,
    @SerializedName("radio")
    val radio: List<Radio>,
    clientTimestamp: Long,
    fieldId: String,
    @SerializedName("name")
    val name: String
) : BaseToolMetadata(
    id,
    userId,
    pageNumber,
    email,
    serverCreatedTimestamp,
    fieldId,
    clientTimestamp,
    x,
    y
)
