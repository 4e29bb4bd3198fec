/*
 * Gson-mapped response carrying one token string from the JSON key token.
 */
package com.meltadex.network.responses.sn_seats

import com.google.gson.annotations.SerializedName

class ShortToken(
    @SerializedName("token")
    val token: String,
)
