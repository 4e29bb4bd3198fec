/*
 * Gson model of a subscription's payment gateway type and auto-renew flag.
 */
package com.meltadex.network.responses.user

import com.google.gson.annotations.SerializedName

data class SubscriptionGateway(
    @SerializedName("gateway")
    val type: String?,
    @SerializedName("auto_renew")
    val isAutoRenewal: Boolean
)
