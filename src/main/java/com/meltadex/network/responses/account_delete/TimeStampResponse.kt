/*
 * Gson reads the JSON "time" number into timeInSec as a Long.
 */
package com.meltadex.network.responses.account_delete

import com.google.gson.annotations.SerializedName

data class TimeStampResponse(
    @SerializedName("time")
    val timeInSec: Long
)
