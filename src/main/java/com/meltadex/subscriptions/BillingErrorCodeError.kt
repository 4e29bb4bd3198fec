/*
 * Base throwable that keeps a numeric code and debugMessage, and also uses debugMessage as its
 * message.
 */
package com.meltadex.subscriptions

open class BillingErrorCodeError(val code: Int, val debugMessage: String) : Throwable(debugMessage)
