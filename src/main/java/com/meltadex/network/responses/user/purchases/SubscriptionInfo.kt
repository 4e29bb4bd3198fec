/*
 * Wraps a subscription status response. The error, active and subscription fields may be absent,
 * while trial is read as a plain Boolean.
 */
package com.meltadex.network.responses.user.purchases

import com.google.gson.annotations.SerializedName

data class SubscriptionInfo(
    @SerializedName("error")
    val error: Boolean?,
    @SerializedName("active")
    val active: Boolean?,
    @SerializedName("subscription")
    val subscription: SnSeatsSubscription?,
    @SerializedName("trial")
    val isTrial: Boolean
)
