package com.meltadex.network.body.document

import com.google.gson.annotations.SerializedName

/**
 * @property newDocumentName A new document name.
 */
data class RenameDocumentBody(
    @SerializedName("document_name") val newDocumentName: String
)
