/*
 * Accepts a TLS host only when the whitelist lists it and it also passes the platform's default
 * hostname verification.
 */
package app.tls

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

class HostnameChecker(private val whitelist: HostWhitelist) {

    fun verify(hostname: String, session: SSLSession): Boolean {
        val verified = HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        return whitelist.getAllowedHosts().contains(hostname) && verified
    }
}
