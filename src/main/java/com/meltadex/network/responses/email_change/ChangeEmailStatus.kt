/*
 * Wraps one page of email change status records.
 */
package com.meltadex.network.responses.email_change

import com.google.gson.annotations.SerializedName

/**
 * The records come from the data key, and meta may be null.
 */
data class ChangeEmailStatus(
    @SerializedName("data")
    val listOfStatuses: List<EmailChangeStatus>,
    @SerializedName("meta")
    val meta: Meta?
)
