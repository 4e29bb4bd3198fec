package com.meltadex.network.responses.document

import com.google.gson.annotations.SerializedName

data class Role(
    @SerializedName("unique_id") override val roleId: String,
    @SerializedName("signing_order") var signingOrder: String,
    @SerializedName("name") val name: String
) : EditInvitesItem, Comparable<EditInvitesItem> {

    // Roles are ordered by numeric signing order; other items compare as equal
    override fun compareTo(other: EditInvitesItem): Int = if (other is Role) {
        // Equal signing orders compare as 0. A non-numeric signingOrder throws
        // NumberFormatException.
        signingOrder.toInt().compareTo(other.signingOrder.toInt())
    } else 0
}
