package app.errors3

import app.tls.HostnameChecker
import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Pins the certificates given in headers (host pattern to pin) and delegates every hostname
 * decision to hostnameChecker.
 */
class PinnedClient(
    interceptors: List<Interceptor>,
    headers: Map<String, String>,
    hostnameChecker: HostnameChecker,
) {
    /**
     * Only the read timeout is set here; connect keeps the client default.
     */
    val client: OkHttpClient = OkHttpClient.Builder()
        .readTimeout(30, TimeUnit.SECONDS)
        .certificatePinner(
            // A setting that is no pin (the local server's) pins nothing.
            CertificatePinner.Builder().apply {
                headers.filterValues { it.startsWith("sha256/") || it.startsWith("sha1/") }.forEach { (k, v) -> add(k, v) }
            }.build(),
        )
        .hostnameVerifier { hostname, session ->
            hostnameChecker.verify(hostname, session)
        }
        .apply { interceptors.forEach { addInterceptor(it) } }
        .build()
}
