/*
 * Carries the possibly null decline text sent under declined_text.
 */
package com.meltadex.network.responses.document

import com.google.gson.annotations.SerializedName

data class DeclineMessage(
    @SerializedName("declined_text")
    val text: String?
)
