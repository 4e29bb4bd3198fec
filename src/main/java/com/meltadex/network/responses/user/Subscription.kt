/*
 * Gson model of a user subscription whose fields are all nullable, covering plan, term, trial flag
 * and payment gateway. isActive decides whether the subscription is still active by comparing the
 * expiry timestamp with the current clock.
 */
package com.meltadex.network.responses.user

import com.google.gson.annotations.SerializedName
import app.media.DateFormatter

data class Subscription(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("subscription_id")
    val subscriptionId: String?,
    @SerializedName("created")
    val created: Long?,
    @SerializedName("expired")
    val expired: Long?,
    @SerializedName("plan")
    val plan: String?,
    @SerializedName("term")
    val term: Int?,
    @SerializedName("trial")
    val trial: Boolean?,
    @SerializedName("mobile_plan_type")
    val mobilePlanType: String?,
    @SerializedName("gateway_subscription")
    val gateway: SubscriptionGateway?
) {
    fun isActive(): Boolean {
        // A null expiry means the subscription is treated as never expiring.
        if (expired == null) {
            return true
        }
        val now = System.currentTimeMillis()
        // Passes the current millisecond clock and expired to DateFormatter.isBefore to make the
        // comparison.
        return DateFormatter.instance.isBefore(now, expired)
    }
}
