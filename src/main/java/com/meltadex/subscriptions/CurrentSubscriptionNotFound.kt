/*
 * Throwable with no message; the purchase view model sorts it with the billing failures.
 */
package com.meltadex.subscriptions

class CurrentSubscriptionNotFound : Throwable()
