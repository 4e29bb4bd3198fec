/*
 * Gson maps one document in a group into this: its id, name, role strings and a Thumbnail, each
 * possibly null.
 */
package com.meltadex.network.responses.d_groups

import com.google.gson.annotations.SerializedName
import com.meltadex.network.responses.document.Thumbnail

data class GroupDocument(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("roles")
    val roles: List<String>?,
    @SerializedName("thumbnail")
    val thumbnail: Thumbnail?
)
