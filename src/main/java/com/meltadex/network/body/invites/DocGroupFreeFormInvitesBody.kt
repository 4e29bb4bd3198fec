/*
 * JSON body that sends a subject and message to a list of signers, each serialized as an email
 * object, plus a numeric client timestamp.
 */
package com.meltadex.network.body.invites

import com.google.gson.annotations.SerializedName

data class DocGroupFreeFormInvitesBody(
    @SerializedName("to") val emails: List<DocGroupFreeFormSigner>,
    @SerializedName("subject") val subject: String,
    @SerializedName("message") val message: String,
    @SerializedName("client_timestamp") val clientTimestamp: Long
)
