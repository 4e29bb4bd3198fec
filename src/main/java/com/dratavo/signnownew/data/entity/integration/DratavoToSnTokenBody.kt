/*
 * Request body that Gson serializes with grant_type set to "jwt" and source set to "dratavo" by
 * default.
 */
package com.dratavo.signnownew.data.entity.integration

import com.google.gson.annotations.SerializedName

data class DratavoToSnTokenBody(
    @SerializedName("grant_type") val grantType: String = "jwt",
    val jwt: String,
    val source: String? = "dratavo"
)
