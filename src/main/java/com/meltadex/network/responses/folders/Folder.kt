/*
 * Maps one folder's JSON through Gson into its own details, its direct child folders as
 * InnerFolderInfo summaries, and its documents.
 */
package com.meltadex.network.responses.folders

import com.google.gson.annotations.SerializedName
import com.meltadex.network.responses.document.Document

/**
 * Each property is bound to a JSON key by SerializedName, so renaming a Kotlin property does not
 * change which key it reads.
 */
data class Folder constructor(
    @SerializedName("id")
    val id: String,
    @SerializedName("created")
    val created: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("parent_id")
    val parentId: String,
    @SerializedName("system_folder")
    val systemFolder: Boolean,
    @SerializedName("shared")
    val shared: Boolean,
    @SerializedName("folders")
    val folders: List<InnerFolderInfo>,
    @SerializedName("documents")
    val documents: List<Document>,
    @SerializedName("total_documents")
    val totalDocuments: Int
)
