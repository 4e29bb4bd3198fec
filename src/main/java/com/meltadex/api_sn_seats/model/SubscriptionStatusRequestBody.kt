package com.meltadex.api_sn_seats.model

import com.google.gson.annotations.SerializedName

/**
 * Asks for the subscription status of the account that [redirectUrl] names.
 */
class SubscriptionStatusRequestBody(
    @SerializedName("redirect_url")
    val redirectUrl: String
)
