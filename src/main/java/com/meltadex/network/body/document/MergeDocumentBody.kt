/*
 * Request body naming the merged result and listing source document ids; uploadDocument defaults
 * to true.
 */
package com.meltadex.network.body.document

import com.google.gson.annotations.SerializedName

data class MergeDocumentBody(

    @SerializedName("name")
    val name: String,
    @SerializedName("document_ids")
    val documentIds: List<String>,
    @SerializedName("upload_document")
    val uploadDocument: Boolean=true
)
