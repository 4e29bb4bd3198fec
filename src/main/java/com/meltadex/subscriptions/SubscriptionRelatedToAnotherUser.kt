/*
 * Throwable with no message and no fields, identified only by its type.
 */
package com.meltadex.subscriptions

class SubscriptionRelatedToAnotherUser : Throwable()
