/*
 * Plain data class without Gson annotations combining document details with a payment sum,
 * currency and key.
 */
package com.meltadex.network.responses.document

data class PaymentRequestData(
    val documentName: String,
    val documentId: String,
    val documentThumbnail: String?,
    val documentOwner: String,
    val isCalculatedSum: Boolean,
    val sum: Float,
    val currencyName: String?,
    val publishableKey: String?,
    val requestId: String?
)
