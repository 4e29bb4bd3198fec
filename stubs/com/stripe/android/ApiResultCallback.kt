// Stand-in for the Stripe Android SDK (com.stripe:stripe-android), which no registry serves.
package com.stripe.android

/**
 * Receives the outcome of a Stripe API call.
 */
interface ApiResultCallback<in ResultType : Any> {
    fun onSuccess(result: ResultType)

    fun onError(e: Exception)
}
