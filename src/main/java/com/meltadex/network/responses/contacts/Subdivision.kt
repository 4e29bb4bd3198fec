/*
 * Holds the nullable name of the subdivision nested inside user contacts.
 */
package com.meltadex.network.responses.contacts

import com.google.gson.annotations.SerializedName

data class Subdivision(
    @SerializedName("name") val name: String?
)
