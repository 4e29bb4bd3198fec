/*
 * Holds the link to the next page of results.
 */
package com.meltadex.network.responses.email_change

import com.google.gson.annotations.SerializedName

/**
 * next may be null, so check it before following.
 */
data class Links(
    @SerializedName("next")
    val next: String?
)
