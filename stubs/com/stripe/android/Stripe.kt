// Stand-in for the Stripe Android SDK (com.stripe:stripe-android), which no registry serves.
package com.stripe.android

import android.content.Context
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token

/**
 * The Stripe API client. This stand-in reaches no payment server: every token request fails.
 */
class Stripe(
    context: Context,
    val publishableKey: String
) {
    fun createCardToken(
        cardParams: CardParams,
        idempotencyKey: String? = null,
        stripeAccountId: String? = null,
        callback: ApiResultCallback<Token>
    ) {
        callback.onError(IllegalStateException("Card payments are not available"))
    }
}
