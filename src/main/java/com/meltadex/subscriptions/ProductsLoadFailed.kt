/*
 * BillingErrorCodeError subtype whose code and debugMessage come straight from its constructor.
 */
package com.meltadex.subscriptions

class ProductsLoadFailed(code: Int, debugMessage: String) : BillingErrorCodeError(code, debugMessage)
