/*
 * Gson model of one member's folder listing, holding the folder's own metadata plus the subfolders
 * and documents inside it.
 */
package com.meltadex.network.responses.teams

import com.google.gson.annotations.SerializedName
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.folders.InnerFolderInfo

/**
 * Gson fills these fields reflectively, so the non-null Kotlin types on id, parentId, folders and
 * documents are not checked while parsing.
 */
class MemberDocumentsResponse(
    @SerializedName("id") val id: String,
    @SerializedName("created") val created: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("user_id") val userId: String?,
    @SerializedName("parent_id") val parentId: String,
    @SerializedName("system_folder") val systemFolder: Boolean?,
    @SerializedName("shared") val shared: Boolean?,
    @SerializedName("folders") val folders: List<InnerFolderInfo>,
    @SerializedName("total_documents") val totalDocuments: Int?,
    @SerializedName("documents") val documents: List<Document>
)
