/*
 * Error type for a subscription that belongs to a different user.
 */
package app.billing2

import app.errors2.ErrorWrapper

class SubscriptionRelatedToAnotherUserException : ErrorWrapper()
