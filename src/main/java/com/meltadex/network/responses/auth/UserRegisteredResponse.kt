package com.meltadex.network.responses.auth

import com.google.gson.annotations.SerializedName

/*
* data class to hold registered user response
* */
data class UserRegisteredResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("verified")
    val verified: Int,
    @SerializedName("email")
    val email: String
)
