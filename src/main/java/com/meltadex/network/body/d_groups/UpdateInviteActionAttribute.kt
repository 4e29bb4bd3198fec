/*
 * Gson body of attributes for updating an invite action: an Int reassign flag,
 * decline-by-signature text, a document id and optional authentication that defaults to null.
 */
package com.meltadex.network.body.d_groups

import com.google.gson.annotations.SerializedName

data class UpdateInviteActionAttribute(
    @SerializedName("allow_reassign")
    val allowReassign: Int,
    @SerializedName("decline_by_signature")
    val declineBySignature: String,
    @SerializedName("document_id")
    val documentId: String,
    @SerializedName("authentication")
    val authentication: Authentication? = null
)
