package com.meltadex.network.responses.document.routings

import com.google.gson.annotations.SerializedName

/**
 * Gson model of one routing entry: a role, its name, its place in the signing order and the
 * payment request attached to it, if any.
 */
data class RoutingData(
    @SerializedName("role_id") val roleId: String,
    @SerializedName("name") val name: String,
    @SerializedName("signing_order") val signingOrder: Int,
    @SerializedName("payment_request") val paymentRequest: RoutingPaymentRequest?
)
