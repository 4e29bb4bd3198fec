// Stand-in for the Stripe Android SDK (com.stripe:stripe-android), which no registry serves.
package com.stripe.android.model

/**
 * A billing address.
 */
data class Address(
    val city: String? = null,
    val country: String? = null,
    val line1: String? = null,
    val line2: String? = null,
    val postalCode: String? = null,
    val state: String? = null
)
