/*
 * Gson request body that groups a document's placed tools by kind, each list under its own JSON
 * key, along with optional fields and a timestamp.
 */
package com.meltadex.network.body.document.metadata

import com.google.gson.annotations.SerializedName
import com.meltadex.network.body.document.metadata.fields.FieldBody
import com.meltadex.network.body.document.metadata.tools.AttachmentToolBody
import com.meltadex.network.body.document.metadata.tools.CheckmarkToolBody
import com.meltadex.network.body.document.metadata.tools.RadioGroupToolBody
import com.meltadex.network.body.document.metadata.tools.SignatureToolBody
import com.meltadex.network.body.document.metadata.tools.TextToolBody

/**
 * Only fields may be null, and the other five lists must be given. The radios list is sent under
 * the key radiobuttons, and timestamp defaults to 0 when omitted.
 */
data class MetadataBody(

    @SerializedName("attachments")
    val attachments: List<AttachmentToolBody>,

    @SerializedName("checks")
    val checks: List<CheckmarkToolBody>,

    @SerializedName("radiobuttons")
    val radios: List<RadioGroupToolBody>,

    @SerializedName("signatures")
    val signatures: List<SignatureToolBody>,

    @SerializedName("texts")
    val texts: List<TextToolBody>,

    @SerializedName("fields")
    val fields: List<FieldBody>?,

    @SerializedName("timestamp")
    val timestamp: Long = 0
)
