/*
 * Mutable JSON item that pairs a step number with a name and email, both defaulting to empty.
 */
package com.meltadex.network.body.invites

import com.google.gson.annotations.SerializedName

data class CCEmailItemBody(
    @SerializedName("step") var step: Int,
    @SerializedName("name") var name: String = "",
    @SerializedName("email") var email: String = ""
) {
}
