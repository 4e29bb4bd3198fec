/*
 * Gson model of the response to a user update, with id, first name and last name.
 */
package com.meltadex.network.responses.user

import com.google.gson.annotations.SerializedName

data class UpdateUserResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("first_name")
    val firstName: String,
    @SerializedName("last_name")
    val lastName: String
)
