/*
 * Request body that Gson serializes into JSON with name and parent_id keys.
 */
package com.meltadex.network.body.folder

import com.google.gson.annotations.SerializedName

data class CreateFolderBody(
    @SerializedName("name")
    private val name: String,
    @SerializedName("parent_id")
    private val parentFolderId: String
) {
}
