/*
 * Immutable request body bundling signatures, texts, checks, radio buttons, attachments and field
 * bodies with one timestamp. Every list defaults to empty, so an omitted group is written as an
 * empty JSON array rather than left out, and timestamp defaults to 0.
 */
package com.meltadex.network.body.document

import com.google.gson.annotations.SerializedName
import com.meltadex.network.body.signature.SignatureBody
import com.meltadex.network.responses.document.Attachment
import com.meltadex.network.responses.document.tools.Check
import com.meltadex.network.responses.document.tools.RadioButton
import com.meltadex.network.responses.document.tools.Text

/**
 * The JSON keys are fixed by SerializedName, so the Kotlin name radios is still written as
 * radiobuttons.
 */
data class DocumentPutMetadataBody(

    @SerializedName("signatures")
    val signatures: List<SignatureBody> = emptyList(),
    @SerializedName("texts")
    val texts: List<Text> = emptyList(),
    @SerializedName("checks")
    val checks: List<Check> = emptyList(),
    @SerializedName("radiobuttons")
    val radios: List<RadioButton> = emptyList(),
    @SerializedName("attachments")
    val attachments: List<Attachment> = emptyList(),
    @SerializedName("fields")
    val fields: List<BaseFieldCreationBody> = emptyList(),
    @SerializedName("timestamp")
    val timestamp: Long = 0
)
