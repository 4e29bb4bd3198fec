/*
 * Gson request model for making a template from a document; templateName goes out as
 * document_name, and folderId may be null.
 */
package com.meltadex.network.body.document.template

import com.google.gson.annotations.SerializedName

data class TemplateCreationBody(
    @SerializedName("document_id")
    val documentId: String,
    @SerializedName("document_name")
    val templateName: String,
    @SerializedName("folder_id")
    val folderId: String?
)
