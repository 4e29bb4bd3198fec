/*
 * Gson-mapped response with a required URL and a nullable url_no_signup one.
 */
package com.meltadex.network.responses.signing_link

import com.google.gson.annotations.SerializedName

data class Link(
    val url: String,
    @SerializedName("url_no_signup")
    val urlNoSignUp: String?,
)
