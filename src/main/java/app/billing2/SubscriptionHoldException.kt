/*
 * Error carrying the product id and package name of a held subscription.
 */
package app.billing2

import app.errors2.ErrorWrapper

class SubscriptionHoldException(
    val productId: String,
    val packageName: String,
) : ErrorWrapper()
