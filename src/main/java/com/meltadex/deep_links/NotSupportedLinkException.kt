package com.meltadex.deep_links

/**
 * Raised for a link the app does not handle; the deep link screen opens the not-supported screen
 * with the link.
 */
class NotSupportedLinkException(val url: String) : Exception("Link is not supported: $url")
