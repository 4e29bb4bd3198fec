package app.route2

import android.net.Uri

/**
 * The current screen stays open by default. The link is kept as its string, since Uri is not
 * Serializable.
 */
data class OpenBrowserRoute(private val link: String, override val closeCurrentScreen: Boolean = false, val forceExternal: Boolean = false) : Route {
  constructor(uri: Uri, closeCurrentScreen: Boolean = false, forceExternal: Boolean = false) : this(uri.toString(), closeCurrentScreen, forceExternal)

  val uri: Uri get() = Uri.parse(link)
}
