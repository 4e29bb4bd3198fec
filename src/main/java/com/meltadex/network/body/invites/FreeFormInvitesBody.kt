/*
 * Gson body for a free-form invite email with one recipient, a cc list, a sender, a subject and a
 * message.
 */
package com.meltadex.network.body.invites

import com.google.gson.annotations.SerializedName

internal data class FreeFormInvitesBody(
    @SerializedName("cc") val cc: List<String>,
    @SerializedName("to") val to: String,
    @SerializedName("from") val from: String,
    @SerializedName("subject") val subject: String,
    @SerializedName("message") val message: String
)
