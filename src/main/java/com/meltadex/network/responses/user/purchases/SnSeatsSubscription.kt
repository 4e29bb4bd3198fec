/*
 * Represents a seat-based subscription record read by Gson. Its plan and payment gateway are
 * nested as PurchasedProduct and SubscriptionSource objects.
 */
package com.meltadex.network.responses.user.purchases

import com.google.gson.annotations.SerializedName
import dates.ExpiryChecker
import dates.PendingLinkStore

class SnSeatsSubscription(
    @SerializedName("serial_number")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("term")
    val term: Int?,
    @SerializedName("seats")
    val seats: Int?,
    @SerializedName("expired_at")
    val expiredAt: Long,
    @SerializedName("created_at")
    val createdAt: Long,
    @SerializedName("updated_at")
    val updatedAt: Long,
    @SerializedName("trial_period")
    val trialExpiresAt: Long?,
    @SerializedName("plan")
    val product: PurchasedProduct,
    @SerializedName("admin_email")
    val adminEmail: String?,
    @SerializedName("gateway_subscription")
    val gateway: SubscriptionSource
) {
    /**
     * Expiry comes only from expiredAt, converted by PendingLinkStore.toDate and judged by
     * ExpiryChecker. It ignores trialExpiresAt and product.isActive.
     */
    fun isExpired(): Boolean {
        return ExpiryChecker.isExpired(PendingLinkStore.toDate(expiredAt))
    }
}
