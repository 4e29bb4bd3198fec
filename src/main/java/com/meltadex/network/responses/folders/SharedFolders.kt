/*
 * Wraps the JSON folders array of shared folder summaries as innerFolders.
 */
package com.meltadex.network.responses.folders

import com.google.gson.annotations.SerializedName

data class SharedFolders constructor(
    @SerializedName("folders")
    val innerFolders: List<InnerFolderInfo>
)
