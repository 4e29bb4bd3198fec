/*
 * Wraps one address so that it serializes as an object with an email key.
 */
package com.meltadex.network.body.invites

import com.google.gson.annotations.SerializedName

data class DocGroupFreeFormSigner(
    @SerializedName("email") val email: String
)
