/*
 * Maps a user's contact JSON to nullable fields, renaming keys such as address_1 to street and
 * subdivision to state.
 */
package com.meltadex.network.responses.contacts

import com.google.gson.annotations.SerializedName

data class UserContacts(
    @SerializedName("address_1") val street: String?,
    @SerializedName("address_2") val apartment: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("zip_code") val zip: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("subdivision") val state: Subdivision?,
    @SerializedName("country") val country: String?
)
