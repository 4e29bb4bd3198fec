/*
 * Holds one subscription record parsed by Gson, mapping snake_case JSON keys onto two properties;
 * only mobilePlanType may be null.
 */
package com.dratavo.signnownew.network.response.user

import com.google.gson.annotations.SerializedName

data class Subscription(
    val id: String,
    @SerializedName("subscription_id") val subscriptionId: String,
    val created: String,
    val expired: String,
    val plan: String,
    @SerializedName("mobile_plan_type") val mobilePlanType: String?
)
