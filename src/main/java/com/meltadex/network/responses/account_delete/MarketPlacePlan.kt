/*
 * Models the plan object that sits inside a marketplace subscription, as read by Gson from JSON.
 */
package com.meltadex.network.responses.account_delete

import com.google.gson.annotations.SerializedName

/**
 * SerializedName fixes each JSON key. price is read as a string but unitPrice as an integer, and
 * any absent key yields null.
 */
data class MarketPlacePlan(
    @SerializedName("active") val active: Boolean?,
    @SerializedName("api_requests") val api_requests: Int?,
    @SerializedName("billing_cycle") val billingCycle: Int?,
    @SerializedName("id") val id: Int?,
    @SerializedName("is_marketplace") val isMarketplace: Boolean?,
    @SerializedName("is_trial") val isTrial: Boolean?,
    @SerializedName("level") val level: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("plan_id") val planId: String?,
    @SerializedName("price") val price: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("unit_price") val unitPrice: Int?
)
