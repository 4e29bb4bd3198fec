/*
 * Gson fills this immutable data class from a payment request JSON object, mapping each snake_case
 * key onto a camelCase property, with paymentTransactionId the only nullable one.
 */
package com.meltadex.network.responses.document

import com.google.gson.annotations.SerializedName

/**
 * Gson does not enforce Kotlin non-null types, so an absent key can still leave a property null;
 * amount is a binary Float.
 */
data class FieldInvitePaymentRequest(
    @SerializedName("stripe_ach") val stripeAch: StripeAch,
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String,
    @SerializedName("merchant_id") val merchantId: String,
    @SerializedName("status") val status: String,
    @SerializedName("amount") val amount: Float,
    @SerializedName("payment_transaction_id") val paymentTransactionId: String?,
    @SerializedName("created") val created: String,
    @SerializedName("merchant_type") val merchantType: String,
    @SerializedName("merchant_account_name") val merchantAccountName: String,
    @SerializedName("currency_name") val currencyName: String,
    @SerializedName("publishable_key") val publishableKey: String,
    @SerializedName("stripe") val stripe: Stripe
)
