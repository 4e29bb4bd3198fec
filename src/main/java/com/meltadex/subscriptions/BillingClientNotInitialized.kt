/*
 * Throwable with no message; handleError in the purchase view model counts it as a billing
 * failure.
 */
package com.meltadex.subscriptions

class BillingClientNotInitialized : Throwable()
