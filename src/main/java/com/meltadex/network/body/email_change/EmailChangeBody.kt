/*
 * Gson request model with an email and password; Gson serializes the private properties through
 * reflection.
 */
package com.meltadex.network.body.email_change

import com.google.gson.annotations.SerializedName

data class EmailChangeBody(
    @SerializedName("email") private val email: String,
    @SerializedName("password") private val password: String
)
