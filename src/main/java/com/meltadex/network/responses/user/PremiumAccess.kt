/*
 * Gson model of a premium-access response, with the subscription details nested as a
 * SubscriptionPremium.
 */
package com.meltadex.network.responses.user

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so any key missing from the JSON stays null and
 * callers must null-check each flag.
 */
data class PremiumAccess(
    @SerializedName("error")
    var error: Boolean? = null,
    @SerializedName("active")
    var active: Boolean? = null,
    @SerializedName("subscription")
    var subscription: SubscriptionPremium? = null,
    @SerializedName("plan")
    var plan: String? = null,
    @SerializedName("business")
    var business: Boolean? = null,
    @SerializedName("trial")
    var trial: Boolean? = null,
    @SerializedName("credit_card")
    var creditCard: Boolean? = null
)
