package app.util2

import android.content.Intent

/**
 * A deep link opens the app through a custom scheme (not http or https).
 */
fun isDeepLink(intent: Intent?): Boolean {
    val scheme = viewedScheme(intent) ?: return false
    return scheme != "http" && scheme != "https"
}

/**
 * An app link opens the app through a verified http or https address.
 */
fun isAppLink(intent: Intent?): Boolean {
    val scheme = viewedScheme(intent) ?: return false
    return scheme == "http" || scheme == "https"
}

// The lowercased scheme of the data of a VIEW intent, or null for any other launch.
private fun viewedScheme(intent: Intent?): String? =
    intent?.takeIf { it.action == Intent.ACTION_VIEW }?.data?.scheme?.lowercase()
