/*
 * Carries one document's id as read by Gson; null if absent.
 */
package com.meltadex.network.responses.d_groups

import com.google.gson.annotations.SerializedName

data class DocumentInDG(
    @SerializedName("id")
    val id: String?
)
