/*
 * Request body for inviting signers, which Gson serializes to a JSON object keyed by the
 * SerializedName values.
 */
package com.meltadex.network.body.invites

import com.google.gson.annotations.SerializedName

/**
 * Only to and from are required, and onComplete is the only property that can be reassigned after
 * construction.
 */
class InviteSignersBody(
    @SerializedName("to")
    val to: List<Signer>,
    @SerializedName("from")
    val from: String,
    @SerializedName("cc")
    val cc: List<String>? = null,
    @SerializedName("cc_step")
    val ccStep: List<CCEmailItemBody>? = null,
    @SerializedName("on_complete")
    var onComplete: String? = null,
    @SerializedName("subject")
    val subject: String? = null,
    @SerializedName("message")
    val message: String? = null
)
