package com.meltadex.network.responses.document.invite

import com.google.gson.annotations.SerializedName

/**
 * Gson model of a legacy signing request; a request is signed once it carries a signature id.
 */
data class Request(
    @SerializedName("id") val id: String,
    @SerializedName("signer_email") val signerEmail: String,
    @SerializedName("originator_email") val originatorEmail: String,
    @SerializedName("signature_id") val signatureId: String?
)
