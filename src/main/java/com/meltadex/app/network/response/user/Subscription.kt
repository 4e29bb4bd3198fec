/*
 * Describes one subscription; Gson maps the snake_case JSON keys to subscriptionId and
 * mobilePlanType, and only mobilePlanType may be null.
 */
package com.meltadex.app.network.response.user

import com.google.gson.annotations.SerializedName

data class Subscription(
    val id: String,
    @SerializedName("subscription_id")
    val subscriptionId: String,
    val created: String,
    val expired: String,
    val plan: String,
    @SerializedName("mobile_plan_type")
    val mobilePlanType: String?
)
