package com.meltadex.network.responses.document.invite

import com.google.gson.annotations.SerializedName

/**
 * How an invite reaches a signer: by email or by text message to a phone number.
 */
enum class DeliveryType {
    @SerializedName("email")
    EMAIL,

    @SerializedName("phone")
    PHONE
}
