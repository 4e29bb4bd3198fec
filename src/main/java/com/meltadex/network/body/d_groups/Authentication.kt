/*
 * Pairs a password, serialized as value, with a type that defaults to password.
 */
package com.meltadex.network.body.d_groups

import com.google.gson.annotations.SerializedName

data class Authentication(
    @SerializedName("value")
    val password: String?,

    @SerializedName("type")
    val type: String = "password"
)
