/*
 * Gson-parsed flags telling which Stripe payment forms, ACH and credit card, to display.
 */
package com.meltadex.network.responses.document

import com.google.gson.annotations.SerializedName

data class Stripe(
    @SerializedName("display_ach_form")
    val displayAchForm: Boolean,
    @SerializedName("display_credit_card_form")
    val displayCreditCardForm: Boolean
)
