// Stand-in for the Stripe Android SDK (com.stripe:stripe-android), which no registry serves.
package com.stripe.android.model

/**
 * The card details sent to create a card token: the card holder's name and billing address.
 */
data class CardParams(
    val name: String? = null,
    val address: Address? = null
)
