package remote

import app.settings2.ServerUrlsFactory
import app.tls.HostWhitelist
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The hosts the pinned HTTP client may talk to: those of the support and API servers of the
 * current server configuration (read anew on each call, so a switched configuration applies).
 */
class UrlResolver(private val urlsFactory: ServerUrlsFactory) : HostWhitelist {
    override fun getAllowedHosts(): List<String> {
        val urls = urlsFactory.create()
        return listOf(urls.supportUrl, urls.apiUrl).mapNotNull { it.toHttpUrlOrNull()?.host }
    }
}
