package com.meltadex.deep_links

/**
 * Raised while a deep link is handled; the deep link screen shows a generic error and goes home.
 */
class IntentWrongStateException(message: String? = null) : Exception(message)
