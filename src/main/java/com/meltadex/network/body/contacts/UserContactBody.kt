/*
 * User contact payload with nullable address fields and phone, mapped to snake_case JSON keys.
 */
package com.meltadex.network.body.contacts

import com.google.gson.annotations.SerializedName

/**
 * street and apartment map to address_1 and address_2; only phone may be omitted when
 * constructing.
 */
@Suppress("LongParameterList")
data class UserContactBody(
    @SerializedName("address_1") val street: String?,
    @SerializedName("address_2") val apartment: String?,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("zip_code") val zip: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("state") val state: String?,
    @SerializedName("country") val country: String?
)
