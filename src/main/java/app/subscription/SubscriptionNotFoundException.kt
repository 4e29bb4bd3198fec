/*
 * Thrown into the stream by SubscriptionRepository when the status endpoint answers HTTP 400.
 */
package app.subscription

class SubscriptionNotFoundException : Throwable()
