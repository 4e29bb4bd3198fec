/*
 * Holds a pending group as Gson reads it: each field maps to the JSON key in its SerializedName,
 * and a key missing from the JSON leaves its field null.
 */
package com.meltadex.network.responses.d_groups

import com.google.gson.annotations.SerializedName

data class PendingGroupData(
    @SerializedName("created") val created: Int?,
    @SerializedName("invite_id") val inviteId: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("state") val state: DocumentGroupInviteState?,
    @SerializedName("documents") val documents: List<DocumentInDG>?,
    @SerializedName("freeform_invite") val freeformInvite: FreeFormInviteData?
)
