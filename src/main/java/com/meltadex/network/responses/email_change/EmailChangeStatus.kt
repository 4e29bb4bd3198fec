/*
 * Describes one email change request returned by the server.
 */
package com.meltadex.network.responses.email_change

import com.google.gson.annotations.SerializedName

/**
 * expires is read from the expires_on key, and status stays a raw string.
 */
data class EmailChangeStatus(
    @SerializedName("id")
    val id: String,
    @SerializedName("new_email")
    val newEmail: String,
    @SerializedName("expires_on")
    val expires: Long,
    @SerializedName("status")
    val status: String,
)
