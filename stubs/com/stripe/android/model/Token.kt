// Stand-in for the Stripe Android SDK (com.stripe:stripe-android), which no registry serves.
package com.stripe.android.model

/**
 * A token that stands for card details on the payment server.
 */
data class Token(
    val id: String
)
