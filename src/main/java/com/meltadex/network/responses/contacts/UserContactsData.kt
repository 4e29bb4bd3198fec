/*
 * Unwraps the data envelope, exposing its UserContacts object as contact.
 */
package com.meltadex.network.responses.contacts

import com.google.gson.annotations.SerializedName

data class UserContactsData(
    @SerializedName("data") val contact: UserContacts
)
