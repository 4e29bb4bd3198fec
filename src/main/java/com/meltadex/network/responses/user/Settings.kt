/*
 * Gson model of two signing settings: drawn signatures required, and editing documents after
 * signing allowed.
 */
package com.meltadex.network.responses.user

import com.google.gson.annotations.SerializedName

data class Settings(
    @SerializedName("require_drawn_signatures")
    val requireDrawnSignatures: Boolean,
    @SerializedName("allow_edit_document_after_signing")
    val isSigningOfSignedDocumentAllowed: Boolean
)
