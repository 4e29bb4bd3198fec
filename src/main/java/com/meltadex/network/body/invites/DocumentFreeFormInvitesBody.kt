/*
 * JSON invite body with one recipient under to, a sender under from, plain address strings under
 * cc, and the subject and message text.
 */
package com.meltadex.network.body.invites

import com.google.gson.annotations.SerializedName

data class DocumentFreeFormInvitesBody(
    @SerializedName("cc") val cc: List<String>,
    @SerializedName("to") val to: String,
    @SerializedName("from") val from: String,
    @SerializedName("subject") val subject: String,
    @SerializedName("message") val message: String
)
