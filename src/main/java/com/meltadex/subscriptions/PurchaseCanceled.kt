/*
 * Throwable with a fixed message; handleError sends it to onPurchaseCanceled instead of generic
 * handling.
 */
package com.meltadex.subscriptions

class PurchaseCanceled : Throwable("Purchase was canceled")
