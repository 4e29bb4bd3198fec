package com.meltadex.api_sn_seats.responses

import com.google.gson.annotations.SerializedName

/**
 * The store subscription of an account: its state ("hold" while the payment is held) and product.
 */
class SubscriptionStatus(
    @SerializedName("status")
    val status: String?,

    @SerializedName("product_id")
    val productId: String
)
