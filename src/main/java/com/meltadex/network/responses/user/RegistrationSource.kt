/*
 * Gson model of a registration source; both the nested data object and its platform name may be
 * null.
 */
package com.meltadex.network.responses.user

import com.google.gson.annotations.SerializedName

data class RegistrationSource(
    @SerializedName("data")
    val data: Data?
) {
    data class Data(
        @SerializedName("name")
        val platform: String?
    )

    companion object {
        const val REGISTRATION_SOURCE = "registration_source"
    }
}
