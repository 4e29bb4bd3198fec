/*
 * Maps a document group and an invite to it from Gson JSON keys. Every field is nullable, so
 * callers must handle absent keys. The invite comes both as a raw status string and as a typed
 * state.
 */
package com.meltadex.network.responses.document

import com.google.gson.annotations.SerializedName
import com.meltadex.network.responses.d_groups.DocumentGroupInviteState

class DocumentGroupInfoResponse(
    @SerializedName("document_group_id")
    val docGroupId: String?,
    @SerializedName("document_group_name")
    val docGroupName: String?,
    @SerializedName("invite_id")
    val inviteId: String?,
    @SerializedName("invite_status")
    val inviteStatus: String?,
    @SerializedName("doc_count_in_group")
    val docCount: Int?,
    @SerializedName("freeform_invite")
    val freeformInvite: FreeFormInviteData?,
    @SerializedName("state")
    val state: DocumentGroupInviteState?
)
