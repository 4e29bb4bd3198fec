/*
 * Gson request model that groups a document's placed tools into one list per tool kind, each under
 * its own JSON key.
 */
package com.meltadex.network.body.document.metadata.tools

import com.google.gson.annotations.SerializedName

data class ToolsBody(
    @SerializedName("attachments")
    val attachments: List<AttachmentToolBody>,
    @SerializedName("checks")
    val checkmarks: List<CheckmarkToolBody>,
    @SerializedName("radiobuttons")
    val radioGroups: List<RadioGroupToolBody>,
    @SerializedName("signatures")
    val signatures: List<SignatureToolBody>,
    @SerializedName("texts")
    val texts: List<TextToolBody>,
    var timestamp: Long
)
