/*
 * Throwable with a fixed try-again message, handled as a billing failure by the view model.
 */
package com.meltadex.subscriptions

class PurchasesNotUpdated : Throwable("Purchase not updated. Try again in a few moments")
