/*
 * Models the subscription object inside the marketplace record, with its plan as a nested object
 * that Gson fills in from JSON.
 */
package com.meltadex.network.responses.account_delete

import com.google.gson.annotations.SerializedName

/**
 * The created_at, expired_at and updated_at keys map to nullable integers, and any absent key
 * leaves its property null.
 */
data class MarketPlaceSubscription(
    @SerializedName("admin_email") val adminEmail: String?,
    @SerializedName("created_at") val createdAt: Int?,
    @SerializedName("expired_at") val expiredAt: Int?,
    @SerializedName("key") val key: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("plan") val plan: MarketPlacePlan?,
    @SerializedName("serial_number") val serialNumber: String?,
    @SerializedName("term") val term: Int?,
    @SerializedName("updated_at") val updatedAt: Int?,
    @SerializedName("version") val version: Int?
)
