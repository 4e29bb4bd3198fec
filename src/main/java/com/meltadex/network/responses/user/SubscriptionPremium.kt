/*
 * Gson model of one subscription record inside PremiumAccess, mapping the snake_case JSON keys to
 * camelCase properties.
 */
package com.meltadex.network.responses.user

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so keys absent from the JSON stay null. Source and
 * amazonSubscriptionId are typed Any?, so Gson fills them with whatever shape the JSON holds, and
 * readers must check the runtime type before using them.
 */
data class SubscriptionPremium(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("user_id")
    var userId: Int? = null,
    @SerializedName("subscription_id")
    var subscriptionId: Int? = null,
    @SerializedName("seats")
    var seats: Int? = null,
    @SerializedName("used_seats")
    var usedSeats: Int? = null,
    @SerializedName("serial_number")
    var serialNumber: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("key")
    var key: String? = null,
    @SerializedName("expired_at")
    var expiredAt: Long? = null,
    @SerializedName("created_at")
    var createdAt: Long? = null,
    @SerializedName("updated_at")
    var updatedAt: Long? = null,
    @SerializedName("trial_period")
    var trialPeriod: Long? = null,
    @SerializedName("source")
    var source: Any? = null,
    @SerializedName("amazon_subscription_id")
    var amazonSubscriptionId: Any? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("term")
    var term: Int? = null
)
