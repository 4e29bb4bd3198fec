package com.meltadex.network.responses.document.routings

import com.google.gson.annotations.SerializedName

/**
 * Gson model of the payment request attached to a routing entry; [fieldName] names the field that
 * holds the sum.
 */
data class RoutingPaymentRequest(
    @SerializedName("merchant_id") val merchantId: String?,
    @SerializedName("currency") val currency: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("field_type") val fieldType: String?,
    @SerializedName("field_name") val fieldName: String
)
