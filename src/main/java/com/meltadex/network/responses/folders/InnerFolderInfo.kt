/*
 * Describes a folder summary with counts of its documents, templates and folders and the team it
 * belongs to; subFolders nests further summaries, so one value can hold a whole folder tree.
 */
package com.meltadex.network.responses.folders

import com.google.gson.annotations.SerializedName

/**
 * subFolders is the only nullable field, so code walking the tree must treat null as having no
 * children.
 */
data class InnerFolderInfo constructor(
    @SerializedName("id")
    val id: String,
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("created")
    val created: Long,
    @SerializedName("shared")
    val shared: Boolean,
    @SerializedName("system_folder")
    val systemFolder: Boolean,
    @SerializedName("document_count")
    val documentCount: Int,
    @SerializedName("template_count")
    val templateCount: Int,
    @SerializedName("folder_count")
    val folderCount: Int,
    @SerializedName("team_name")
    val teamName: String,
    @SerializedName("team_id")
    val teamId: String,
    @SerializedName("team_type")
    val teamType: String,
    @SerializedName("sub_folders")
    val subFolders: List<InnerFolderInfo>?
)
