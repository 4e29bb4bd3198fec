/*
 * Gson request model that sends one subject and message to a list of email addresses.
 */
package com.meltadex.network.body.email

import com.google.gson.annotations.SerializedName

data class EmailBody(
    @SerializedName("emails") val emails: List<String>,
    @SerializedName("subject") val subject: String,
    @SerializedName("message") val message: String
)
