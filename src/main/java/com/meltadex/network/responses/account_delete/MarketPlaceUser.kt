/*
 * Gson maps a JSON user object onto these fields by their snake_case keys; every field is
 * nullable, so missing keys come through as null.
 */
package com.meltadex.network.responses.account_delete

import com.google.gson.annotations.SerializedName

/**
 * addedDate is kept as a raw Int, with no date conversion here.
 */
data class MarketPlaceUser(
    @SerializedName("added_date")
    val addedDate: Int?,
    @SerializedName("admin")
    val admin: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("first_name")
    val firstName: String?,
    @SerializedName("last_name")
    val lastName: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("username")
    val username: String?
)
