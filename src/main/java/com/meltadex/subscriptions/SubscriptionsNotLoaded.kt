/*
 * Throwable with a fixed try-again message; the view model treats it as a billing failure.
 */
package com.meltadex.subscriptions

class SubscriptionsNotLoaded : Throwable("Subscriptions were not loaded. Try again in a few moments")
