package urls

import android.content.Context

/**
 * Gives the URL configured for a path of the server settings; a path is its own URL.
 */
class UrlResolver(private val context: Context) {
    fun resolve(path: String): String = path
}
