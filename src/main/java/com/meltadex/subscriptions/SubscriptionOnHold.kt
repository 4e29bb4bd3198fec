/*
 * Throwable with no message that carries the sku and packageName involved.
 */
package com.meltadex.subscriptions

class SubscriptionOnHold(val sku: String, val packageName: String) : Throwable()
