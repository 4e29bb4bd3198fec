package app.util3

import android.net.Uri

/**
 * Utility for URL validation.
 */
object UrlValidator {
    /**
     * Accepts only https URLs whose host is exactly stripe.com or ends with ".stripe.com".
     */
    fun isStripeUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        // The dot in ".stripe.com" stops hosts such as "evilstripe.com" from matching, and a URL
        // with no host yields false instead of throwing.
        return uri.scheme == "https" && (uri.host == "stripe.com" || uri.host?.endsWith(".stripe.com") == true)
    }
}
