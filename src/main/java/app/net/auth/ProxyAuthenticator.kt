/*
 * Answers OkHttp authentication challenges, both proxy (407) and server, with Basic credentials
 * from java.net.Authenticator. authenticate goes through the response's Basic challenges and asks
 * for a password for each until one yields credentials. It then retries the request with the
 * matching header. resolveProxyAddress supplies the InetAddress that each password request needs.
 */
package app.net.auth

import okhttp3.Credentials
import okhttp3.Dns
import okhttp3.Authenticator as HttpAuthenticator
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import java.net.Authenticator
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.PasswordAuthentication
import java.net.Proxy

class ProxyAuthenticator(private val fallbackDns: Dns = Dns.SYSTEM) : HttpAuthenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        val challenges = response.challenges()
        val request = response.request
        val url = request.url
        // A 407 selects the proxy host, port and PROXY requestor type and the Proxy-Authorization
        // header. Any other code is handled as a server challenge.
        val isProxy = response.code == 407
        val proxy = route?.proxy ?: Proxy.NO_PROXY
        for (challenge in challenges) {
            // Non-Basic schemes such as Digest are skipped.
            if (!"Basic".equals(challenge.scheme, ignoreCase = true)) continue
            // Without a route, the constructor's fallbackDns resolves the host.
            val dns = route?.address?.dns ?: fallbackDns
            val auth: PasswordAuthentication? =
                if (isProxy) {
                    val inetProxyAddr = proxy.address() as InetSocketAddress
                    Authenticator.requestPasswordAuthentication(
                        inetProxyAddr.hostName,
                        resolveProxyAddress(proxy, url, dns),
                        inetProxyAddr.port,
                        url.scheme,
                        challenge.realm,
                        challenge.scheme,
                        url.toUrl(),
                        Authenticator.RequestorType.PROXY
                    )
                } else {
                    Authenticator.requestPasswordAuthentication(
                        url.host,
                        resolveProxyAddress(proxy, url, dns),
                        url.port,
                        url.scheme,
                        challenge.realm,
                        challenge.scheme,
                        url.toUrl(),
                        Authenticator.RequestorType.SERVER
                    )
                }
            auth?.let {
                // The password char array becomes a String, encoded with the charset the challenge
                // declared.
                val credentials = Credentials.basic(it.userName, String(it.password), challenge.charset)
                return request.newBuilder()
                    .header(if (isProxy) "Proxy-Authorization" else "Authorization", credentials)
                    .build()
            }
        }
        // Returning null tells OkHttp that no credentials are available, so it stops retrying and
        // returns the response.
        return null
    }

    private fun resolveProxyAddress(proxy: Proxy, url: HttpUrl, dns: Dns): InetAddress =
        when (proxy.type()) {
            // A direct connection has no proxy address, so the URL host is resolved and its first
            // address is used.
            Proxy.Type.DIRECT -> dns.lookup(url.host).first()
            else -> (proxy.address() as InetSocketAddress).address
        }
}
