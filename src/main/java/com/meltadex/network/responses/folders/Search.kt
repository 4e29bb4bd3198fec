/*
 * Holds a document search result: the matched documents and the server's total_documents count.
 */
package com.meltadex.network.responses.folders

import com.google.gson.annotations.SerializedName
import com.meltadex.network.responses.document.Document

data class Search constructor(
    @SerializedName("documents")
    val documents: List<Document>,
    @SerializedName("total_documents")
    val totalDocuments: Int
)
