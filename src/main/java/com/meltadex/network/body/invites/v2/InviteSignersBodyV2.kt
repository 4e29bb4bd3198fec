/*
 * Gson request body for inviting signers: the recipients, the sender, and optional cc lists,
 * per-step cc entries, subject, message and viewers.
 */
package com.meltadex.network.body.invites.v2

import com.google.gson.annotations.SerializedName

data class InviteSignersBodyV2(
    val to: List<SignerBody>,
    val from: String,
    val cc: List<String>? = null,

    @SerializedName("cc_step")
    val ccStep: List<CCEmailItemBodyV2>? = null,
    val subject: String? = null,
    val message: String? = null,
    @SerializedName("viewers")
    val viewers: List<ViewerBody>? = null
)
