/*
 * BillingErrorCodeError subtype that adds no fields, only a distinct type to match on.
 */
package com.meltadex.subscriptions

class AcknowledgeErrorException(code: Int, debugMessage: String) : BillingErrorCodeError(code, debugMessage)
