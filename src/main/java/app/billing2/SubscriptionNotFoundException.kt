/*
 * Error type for a subscription that could not be found.
 */
package app.billing2

import app.errors2.ErrorWrapper

class SubscriptionNotFoundException : ErrorWrapper()
