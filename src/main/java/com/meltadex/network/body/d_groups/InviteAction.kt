/*
 * Describes one invite action on a document: an email or phone recipient, a role, the action and
 * the document id. The decline and reassign flags default to the string "0", and authentication
 * defaults to null.
 */
package com.meltadex.network.body.d_groups

import com.google.gson.annotations.SerializedName

data class InviteAction(
    @SerializedName("email")
    val email: String?,

    @SerializedName("phone_invite")
    val phone: String?,

    @SerializedName("role_name")
    val roleName: String?,

    @SerializedName("action")
    val action: String,

    @SerializedName("document_id")
    val documentId: String,

    @SerializedName("decline_by_signature")
    val declineBySignature: String = "0",

    @SerializedName("allow_reassign")
    val reasign: String = "0",

    @SerializedName("authentication")
    val authentication: Authentication? = null
)
