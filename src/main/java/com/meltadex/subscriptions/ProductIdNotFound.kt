/*
 * Throwable with no message; handleError posts true to purchaseStatusLiveData when it sees it.
 */
package com.meltadex.subscriptions

class ProductIdNotFound : Throwable()
