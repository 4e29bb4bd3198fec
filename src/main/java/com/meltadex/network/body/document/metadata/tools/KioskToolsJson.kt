/*
 * Bundles each kind of placed tool from one batch with a timestamp, under the JSON keys given.
 * Signatures are LightSignature wrappers. encryptedSignatureFiles is the only mutable collection,
 * so entries can be added after construction.
 */
package com.meltadex.network.body.document.metadata.tools

import com.google.gson.annotations.SerializedName

class KioskToolsJson(
        @SerializedName("attachments") val attachments: List<AttachmentToolBody>,
        @SerializedName("checks") val checkmarks: List<CheckmarkToolBody>,
        @SerializedName("radiobuttons") val radioGroups: List<RadioGroupToolBody>,
        @SerializedName("signatures") val signatures: List<LightSignature>,
        @SerializedName("texts") val texts: List<TextToolBody>,
        @SerializedName("timestamp") val timestamp: Long,
        @SerializedName("signature_data") val encryptedSignatureFiles: MutableMap<String, String>
)
