/*
 * Company details from Gson; both fields default to null.
 */
package com.meltadex.network.responses.user

import com.google.gson.annotations.SerializedName

data class Company(
    @SerializedName("name") var name: String? = null,
    @SerializedName("full_access") var fullAccess: Boolean? = null
)
