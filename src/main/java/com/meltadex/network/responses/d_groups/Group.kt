/*
 * Gson maps one document group into this, with its documents, id, name, invite and last update
 * time as raw text.
 */
package com.meltadex.network.responses.d_groups

import com.google.gson.annotations.SerializedName

data class Group(
    @SerializedName("documents")
    val documents: List<GroupDocument>?,
    @SerializedName("group_id")
    val groupId: String,
    @SerializedName("group_name")
    val name: String?,
    @SerializedName("invite_id")
    val inviteId: String?,
    @SerializedName("invite_status")
    val inviteStatus: String?,
    @SerializedName("last_updated")
    val lastUpdated: String?
) {

    /**
     * These are the expected inviteStatus values. The field is a plain String, so other values
     * pass through unchecked.
     */
    companion object {
        const val INVITE_STATUS_FULFILLED = "fulfilled"
        const val INVITE_STATUS_PENDING = "pending"
    }
}
