/*
 * Throwable with no message and no fields, told apart from others only by its type.
 */
package com.meltadex.subscriptions

class SubscriptionNotFound : Throwable()
