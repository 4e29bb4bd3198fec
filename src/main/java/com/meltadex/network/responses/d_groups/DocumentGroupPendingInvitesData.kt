/*
 * Gson maps a group's name, pending invites and merged-signing flag into this; any field may be
 * null.
 */
package com.meltadex.network.responses.d_groups

import com.google.gson.annotations.SerializedName

data class DocumentGroupPendingInvitesData(
    @SerializedName("document_group_name")
    val name: String?,
    @SerializedName("invites")
    val pendingInvites: List<DocumentGroupPendingInvite>?,
    @SerializedName("sign_as_merged")
    val isGroupMerged: Boolean?
)
