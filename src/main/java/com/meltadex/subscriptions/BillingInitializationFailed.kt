/*
 * BillingErrorCodeError subtype with no extra state, told apart from others only by its type.
 */
package com.meltadex.subscriptions

class BillingInitializationFailed(code: Int, debugMessage: String) : BillingErrorCodeError(code, debugMessage)
