package com.meltadex.deep_links

/**
 * Raised while a deep link is handled; the deep link screen shows a generic error and goes home.
 */
class DrataVoImportParsingException(message: String? = null) : Exception(message)
