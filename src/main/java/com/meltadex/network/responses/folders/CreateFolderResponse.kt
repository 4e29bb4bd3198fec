/*
 * Reads the new folder's id from the server's JSON reply.
 */
package com.meltadex.network.responses.folders

import com.google.gson.annotations.SerializedName

class CreateFolderResponse constructor(
    @SerializedName("id")
    val id: String
)
