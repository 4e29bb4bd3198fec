/*
 * One viewer of the invite, whose step is sent under the JSON key order.
 */
package com.meltadex.network.body.invites.v2

import com.google.gson.annotations.SerializedName

data class ViewerBody(
    @SerializedName("order")
    val step: Int = 1,
    @SerializedName("role")
    val role: String? = null,
    @SerializedName("email")
    val email: String
)
