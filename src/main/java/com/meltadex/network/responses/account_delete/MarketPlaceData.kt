/*
 * Models the top-level marketplace record that Gson reads from JSON, with the subscription and
 * user nested as objects.
 */
package com.meltadex.network.responses.account_delete

import com.google.gson.annotations.SerializedName

/**
 * Each property is nullable, so a missing JSON key leaves it null.
 */
data class MarketPlaceData(
    @SerializedName("active") val active: Boolean?,
    @SerializedName("business") val business: Boolean?,
    @SerializedName("credit_card") val creditCard: Boolean?,
    @SerializedName("error") val error: Boolean?,
    @SerializedName("plan") val plan: String?,
    @SerializedName("subscription") val subscription: MarketPlaceSubscription?,
    @SerializedName("trial") val trial: Boolean?,
    @SerializedName("user") val user: MarketPlaceUser?
)
