package com.meltadex.api_sn_seats.model

import com.google.gson.annotations.SerializedName

/**
 * A store purchase as the app store gives it in its JSON; SubscriptionRepository parses the
 * purchase string into it and posts it to the server unchanged.
 */
class ProcessPaymentBody(
    @SerializedName("orderId")
    val orderId: String? = null,

    @SerializedName("packageName")
    val packageName: String? = null,

    @SerializedName("productId")
    val productId: String? = null,

    @SerializedName("purchaseTime")
    val purchaseTime: Long? = null,

    @SerializedName("purchaseToken")
    val purchaseToken: String? = null,

    @SerializedName("autoRenewing")
    val autoRenewing: Boolean? = null
)
