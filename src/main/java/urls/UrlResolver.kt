package urls

import android.content.Context

/**
 * Gives the URL configured for a path of the server settings; a path is its own URL. This build
 * holds none of the encoded settings (each path is blank): a blank path gives the server that the
 * setting `meltadex.server` names (a system property; by default this machine).
 */
class UrlResolver(private val context: Context) {
    fun resolve(path: String): String = path.ifEmpty { System.getProperty("meltadex.server", "http://localhost:8080/") }
}
