/*
 * Gson-parsed state of the Stripe ACH bank account: whether it is set and verified.
 */
package com.meltadex.network.responses.document

import com.google.gson.annotations.SerializedName

data class StripeAch(
    @SerializedName("bank_account_set")
    val bankAccountSet: Boolean,
    @SerializedName("bank_account_verified")
    val bankAccountVerified: Boolean
)
